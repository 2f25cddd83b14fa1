/*
 * Shows the list of student services in a ListView. onCreate sets up the adapter over the services
 * list, posts a getServices request that ServicesCallback handles, and applies a darker colour
 * scheme in night mode. The back button and the system back key both just finish the activity.
 */
package com.quabeto.talklife;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.model.StudentService;
import com.google.firebase.perf.metrics.Trace;

import app.main.core.ServicesCallback;
import app.main.core.adapter.ServiceListAdapter;
import app.common.core.network.ApiClient;
import app.common.core.network.ApiService;
import app.common.core.network.PostRepository;
import app.common.core.network.ServicesResponse;
import app.common.core.manager.SessionManager;
import app.common.core.base.BaseActivity;
import app.common.core.util.ViewUtils;
import com.google.firebase.perf.FirebasePerformance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class StudentServiceActivity extends BaseActivity {

    public RelativeLayout headerLayout;
    public ImageButton backButton;
    public TextView titleText;

    public TextView nameText;
    public ListView servicesList;

    public ServiceListAdapter serviceAdapter;
    /**
     * This backing list for serviceAdapter is final, so it is always the same list the adapter was
     * built with.
     */
    public final List<StudentService> services = new ArrayList<>();

    public RelativeLayout mainLayout;

    @Override
    public void onSetupComplete() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The performance trace covers setup up to the point the request is queued, and it stops
        // before any response arrives.
        Trace trace = FirebasePerformance.startTrace("StudentServiceActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_service);

        headerLayout = findViewById(R.id.rl_header);
        backButton = findViewById(R.id.ib_back);
        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tvName);
        servicesList = findViewById(R.id.lv_services);
        mainLayout = findViewById(R.id.rl_main);

        serviceAdapter = new ServiceListAdapter(this, services);
        servicesList.setAdapter(serviceAdapter);

        showLoading();
        PostRepository repository = PostRepository.getInstance(this);
        ServicesCallback callback = new ServicesCallback(StudentServiceActivity.this, StudentServiceActivity.this, true);
        if (SessionManager.getInstance(repository.context).getCurrentUser() != null) {
            // The request is sent only when SessionManager holds a current user, and its body is
            // an empty JSON object {}.
            JSONObject request = new JSONObject();
            RequestBody body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
            ApiService service = ApiClient.getInstance(repository.context).getService();
            if (body != null) {
                Call<ServicesResponse> call = service.getServices(body);
                repository.addCall(callback, call);
                call.enqueue(callback);
            }
        }

        // Night mode swaps in the dark back icon, the dark header shape and fixed colours. In day
        // mode the layout's own colours and images are kept.
        if (SessionManager.getInstance(this).isNightMode()) {
            backButton.setImageResource(R.drawable.ic_student_service_back_dark);
            titleText.setTextColor(Color.parseColor("#313F51"));

            nameText.setTextColor(Color.parseColor("#FFFFFF"));
            headerLayout.setBackground(ViewUtils.getDrawable(this, R.drawable.shape_student_service_header_bg_dark));

            mainLayout.setBackgroundColor(Color.parseColor("#3A4467"));
        }

        backButton.setOnClickListener((view) -> finish());

        trace.stop();
    }

    @Override
    public String getScreenName() {
        // Returns a fixed label as this screen's name.
        return "Student Service Page";
    }
}
