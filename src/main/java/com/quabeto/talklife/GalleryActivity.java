/*
 * Shows a two-column grid of a profile's photos and lets the signed-in user add and delete photos
 * on their own profile. The profile id comes from the launching intent. loadPhotos fills the
 * shared photos list that the PhotoAdapter displays, and updateAddButton shows or hides the add
 * control from the list size. Adding goes from a picker dialog to the camera or gallery, then to
 * cropping, then to a multipart JPEG upload. Deleting goes through a confirmation dialog handled
 * by DeletePhotoListener and DeletePhotoCallback, which sets hasChanges; leaving the screen then
 * returns result code 101.
 */
package com.quabeto.talklife;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.UserPicDTO;
import com.google.firebase.perf.metrics.Trace;
import com.yalantis.ucrop.UCrop;

import app.common.core.ImagePickerListener;
import app.common.core.UploadPhotoCallback;
import app.common.core.adapter.PhotoAdapter;
import app.common.core.base.AlertDialogData;
import app.common.core.base.FragmentHost;
import app.common.core.fragment.FlagReasonDialog;
import app.common.core.helpers.Analytics;
import app.common.core.manager.SessionManager;
import app.common.core.network.ApiCallback;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiResponse;
import app.common.core.network.PhotoListResponse;
import app.common.core.network.PostRepository;
import app.common.core.theme.ThemeHelper;
import app.common.core.util.ImageFileUtils;
import app.common.core.widget.GridSpacingItemDecoration;
import com.google.firebase.perf.FirebasePerformance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import m.z.TimeUtils;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GalleryActivity extends FragmentHost
{

    /**
     * Request code checked in onActivityResult for a camera capture, which is then sent to
     * cropping.
     */
    private static final int REQUEST_TAKE_IMAGE_CAMERA_CODE = 1336;
    /**
     * Request code checked in onActivityResult for a photo picked from the gallery, which is read
     * into a file and then cropped.
     */
    private static final int REQUEST_PICK_IMAGE_FROM_GALLERY_CODE = 1337;


    public String profileId;
    /**
     * Set by DeletePhotoCallback after a successful delete; both the back button and onBackPressed
     * turn it into result code 101 for the caller.
     */
    public boolean hasChanges;
    /**
     * True only when profileId equals the signed-in user's id. It decides whether the add layout
     * is hidden, whether the adapter offers deletion, and whether updateAddButton does anything.
     */
    public boolean isOwnProfile;

    /**
     * The one list shared with the adapter, which was built with this reference. It is cleared and
     * refilled in place and never replaced.
     */
    public final List<UserPicDTO> photos = new ArrayList<>();
    public PhotoAdapter adapter;
    public TextView addPhotoView;
    public RecyclerView photoList;
    public LinearLayout addLayout;
    public ImageView backButton;
    public RelativeLayout contentLayout;
    public Toolbar toolbar;


    /**
     * Static wrapper that starts a fresh load of the photo list for the given activity.
     */
    public static void reloadPhotos(GalleryActivity activity)
    {
        activity.loadPhotos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // The trace must be stopped on every exit from onCreate; the early return below stops it
        // itself.
        Trace trace = FirebasePerformance.startTrace("GalleryActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        addPhotoView = findViewById(R.id.ftv_add_photo);
        photoList = findViewById(R.id.rv_photo);
        addLayout = findViewById(R.id.ll_add);
        backButton = findViewById(R.id.iv_back);
        contentLayout = findViewById(R.id.rl_content);
        toolbar = findViewById(R.id.toolbar);

        // Extras may be absent, in which case profileId stays null and the activity closes below.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            profileId = extras.getString("talklife.intent.profile_id");
        }

        // Without a profile id there is nothing to load, so the activity finishes before any
        // listener or adapter is set up. The trace is stopped here because the return skips the
        // final stop.
        if (profileId == null)
        {
            timber.log.Timber.tag("GalleryActivity").d("userID is null, can't get gallery!");
            finish();
            trace.stop();
            return;
        }
        else
        {
            // The current user is checked for null before the ids are compared, so a signed-out
            // viewer is treated as a visitor.
            if (SessionManager.getInstance(this).getCurrentUser() != null
                    && profileId.equals(SessionManager.getInstance(this).getCurrentUser().getId()))
            {
                isOwnProfile = true;
            }

            if (!isOwnProfile)
            {
                // Visitors never see the add control; updateAddButton leaves this GONE state alone
                // because it acts only for the owner.
                addLayout.setVisibility(View.GONE);
            }

            adapter = new PhotoAdapter(this,photos,isOwnProfile);

            int numColumns = 2;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numColumns);
            photoList.setLayoutManager(gridLayoutManager);
            int spacing = getResources().getDimensionPixelSize(R.dimen.gallery_photo_spacing);
            // The same numColumns feeds both the layout manager and the spacing decoration, so the
            // gaps line up with the two columns.
            photoList.addItemDecoration(new GridSpacingItemDecoration(numColumns,spacing,true));
            photoList.setAdapter(adapter);
            // Starts the asynchronous load; the grid stays empty until the callback fills photos.
            loadPhotos();
            contentLayout.setBackgroundResource(ThemeHelper.getInstance(this).getContentBackground());
            toolbar.setBackgroundResource(ThemeHelper.getInstance(this).getToolbarBackground());
        }

        // Back button
        backButton.setOnClickListener(v -> {
            // Same rule as onBackPressed: result code 101 only after a delete, otherwise the
            // default result.
            if (hasChanges)
            {
                setResult(101);
            }
            finish();
        });

        // Photo delete click
        adapter.deleteClickListener = (s, i) -> deletePhoto(s,i);

        // Add photo click
        addPhotoView.setOnClickListener((v)->{

            // Opens an option dialog with the choices from R.array.v151_image_picker;
            // ImagePickerListener acts on the chosen option.
            FlagReasonDialog dialogFragment=FlagReasonDialog.newInstance(null, R.array.v151_image_picker);
            dialogFragment.listener=new ImagePickerListener(this);

            dialogFragment.show(getSupportFragmentManager(), "OptionListTypeDialog");

        });

        trace.stop();
    }

    /**
     * loadUserPhotos reports whether a request actually went out. Loading is shown only in that
     * case, since only this callback hides it again.
     */
    public final void loadPhotos()
    {
        PostRepository repo = PostRepository.getInstance(this);
        boolean requestSent = repo.loadUserPhotos(profileId,new ApiCallback(this,true)
        {
            @Override
            public void onSuccess(Call call, ApiResponse body)
            {
                // The cast assumes the repository delivers a PhotoListResponse for this request.
                PhotoListResponse response = (PhotoListResponse)body;

                GalleryActivity.this.hideLoading();

                // Clearing and refilling in place keeps the adapter's list reference valid;
                // notifyDataSetChanged then redraws the whole grid.
                photos.clear();
                photos.addAll(response.photos);
                adapter.notifyDataSetChanged();

                // The add control is recomputed because the new count may have crossed the photo
                // limit.
                updateAddButton(GalleryActivity.this);
            }

            @Override
            public void onError(Call call, int statusCode, ApiResponse errorResponse)
            {
                GalleryActivity.this.hideLoading();
            }


        });

        if (requestSent)
        {
            showLoading();
        }


    }

    @Override
    public void onHostUpdate()
    {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 leads to the camera and needs the first three results granted. Request
        // code 2 leads to the gallery and needs only the first. A denial simply does nothing.
        if (requestCode == 1)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED)
            {
                TimeUtils.openCamera(this, ImageFileUtils.getCameraImageFile(this), true);
            }
        }
        else if (requestCode == 2)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                TimeUtils.openGallery(this, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_TAKE_IMAGE_CAMERA_CODE)
            {
                // The capture was written to the shared camera image file, which is cropped next.
                // The crop result comes back here as UCrop.REQUEST_CROP.
                TimeUtils.startCrop(this, ImageFileUtils.getCameraImageFile(this));
            }
            else if (requestCode == REQUEST_PICK_IMAGE_FROM_GALLERY_CODE)
            {
                // getFileFromIntent returns null when the picked item can't be read into a file.
                // The user then gets a toast and nothing is cropped.
                File file = ImageFileUtils.getFileFromIntent(getApplicationContext(), data);
                if (file != null)
                {
                    TimeUtils.startCrop(this, file);
                }
                else
                {
                    Toast.makeText(GalleryActivity.this, "The photo cannot be read!", Toast.LENGTH_SHORT).show();
                }


            }
            else if (requestCode == UCrop.REQUEST_CROP)
            {

                Uri resultUri = UCrop.getOutput(data);
                Bitmap bitmap = null;

                try
                {
                    // If decoding throws IOException, the bitmap stays null and the whole upload
                    // block is skipped.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                if (bitmap != null)
                {
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    // The bitmap is scaled with a limit of 2048, then compressed to JPEG at
                    // quality 90 into memory, so the upload is built from bytes and not from the
                    // file.
                    Bitmap resizedBitmap = TimeUtils.scaleBitmap(bitmap, 2048);
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90/*ignored for PNG*/, jpegStream);
                    byte[] jpegBytes = jpegStream.toByteArray();

                    PostRepository repo = PostRepository.getInstance(this);
                    UploadPhotoCallback callback = new UploadPhotoCallback(this, this, true);
                    boolean uploadSent = false;
                    // Uploads need a signed-in user. Otherwise uploadSent stays false and no loading
                    // indicator appears.
                    if (SessionManager.getInstance(repo.context).getCurrentUser() != null)
                    {
                        // request stays empty, so the talkliferequest part carries an empty JSON
                        // object, alongside a RequestFormat part and the image part.
                        JSONObject request = new JSONObject();
                        HashMap<String, RequestBody> parts;
                        try
                        {
                            parts = new HashMap<>();
                            parts.put("talkliferequest",
                                    RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8")));
                            parts.put("RequestFormat",
                                    RequestBody.create("application/json", MediaType.parse("application/json; charset=utf-8")));
                            if (jpegBytes != null)
                            {
                                // part name that also carries the uploaded file name
                                parts.put("file\"; filename=\"image.jpg", RequestBody.create(jpegBytes, MediaType.parse("image/*")));
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception while building the parts cancels the upload, so
                            // uploadSent stays false.
                            parts = null;
                        }
                        if (parts != null)
                        {
                            // The call is registered with the repository before it is enqueued, as
                            // every request in these screens is; UploadPhotoCallback handles the
                            // reply.
                            Call<ApiResponse> call = ApiClient.getInstance(repo.context).getService(180).uploadPhoto(parts);
                            repo.addCall(callback, call);
                            call.enqueue(callback);
                            uploadSent = true;
                        }
                    }
                    if (uploadSent)
                    {
                        showLoading();
                    }
                    // The analytics event is logged whenever a cropped bitmap was decoded, whether
                    // or not an upload was sent.
                    Analytics.getInstance(this).logEvent(getString(R.string.event_updated_profile_photo));
                }


            }
        }
    }

    /**
     * Only opens a confirmation dialog. The delete request is sent later by
     * DeletePhotoListener.onConfirm, which carries photoId and position, if the user answers yes.
     */
    public final void deletePhoto(String photoId, int position)
    {
        AlertDialogData dialog = new AlertDialogData(null, getString(R.string.msg_dialog_gallery_confirm_delete), getString(R.string.str_yes),getString(R.string.str_no), new DeletePhotoListener(this,photoId,position));
        showAlertDialog(dialog);
    }

    /**
     * Does nothing for visitors. For the owner, a donated user sees the control while there are at
     * most 24 photos. Otherwise the limit is 6: for example, a non-donated owner with 6 photos
     * gets INVISIBLE, and a donated owner with 25 photos falls through to the same rule and also
     * gets INVISIBLE.
     */
    public static void updateAddButton(GalleryActivity activity)
    {
        if (activity.isOwnProfile)
        {
            if (SessionManager.getInstance(activity).getCurrentUser().isDonatedUser() && activity.photos.size() <= 24)
            {
                activity.addLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                if (activity.photos.size() >= 6)
                {
                    // INVISIBLE, unlike GONE, keeps the control's space in the layout.
                    activity.addLayout.setVisibility(View.INVISIBLE);

                }
                else
                {
                    activity.addLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // Removes the temporary camera capture file when the screen closes. Any failure is
            // only logged, so super.onDestroy still runs.
            File imageFile = ImageFileUtils.getCameraImageFile(this);
            imageFile.delete();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Result code 101 tells the caller that a photo was deleted; with no change, the default
        // result is kept.
        if (hasChanges)
        {
            setResult(101);
        }
        super.onBackPressed();
    }
}
