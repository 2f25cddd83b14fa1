/*
 * Base of the chat screens. createChatView builds the shared chat layout, and listen keeps the
 * messages list in step with a live Firestore listener that the adapter reads by position. A chat
 * subclass sets conversationId before listen and fills conversation for sending and settings, and
 * it may override openSetting. Sending takes two stages: AppMessage first creates a local message,
 * then its callback hands that message to the message manager. A long press on a row opens
 * ActionPopup to like or delete the message.
 */
package f.e.a.x9;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.ListenerRegistration;
import com.quabeto.talkcampus.R;
import com.quabeto.talklife.ChatActivity;
import com.quabeto.talklife.firebasechat.app.models.AppConversation;
import com.quabeto.talklife.firebasechat.app.models.AppMessage;
import com.quabeto.talklife.firebasechat.core.models.FBConversation;
import com.quabeto.talklife.firebasechat.core.models.FBMessage;
import com.quabeto.talklife.firebasechat.core.models.FBUser;
import com.quabeto.talklife.model.UserExtensionDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.common.core.manager.SessionManager;
import app.common.core.util.ImageFileUtils;
import app.shared.core.base.BaseFragment;
import app.talk.common.chat.app.callbacks.MessageCallback;
import app.talk.common.chat.core.callbacks.DeleteCallback;
import app.talk.common.chat.core.callbacks.ReactionCallback;
import app.talk.common.chat.core.managers.ChatManager;
import m.z.TimeUtils;

/**
 * A chat screen shown in ChatActivity. For the chats (one-to-one and group) it holds the
 * conversation's messages, live from the store: sending text (also by the Enter key, when the user's Enter To
 * Send switch is on) and photos, reacting to and deleting messages, and read receipts for the messages of others.
 */
public class ChatFragmentBase extends BaseFragment {
  /**
   * Keys the message listener and every message created here, so it must be set before listen or
   * any send.
   */
  public String conversationId;
  /**
   * The subclass fills this; send and settingArguments both read it.
   */
  public FBConversation conversation;
  /**
   * Rows are kept in order of arrival from the listener. Changes replace rows in place and
   * removals take them out.
   */
  public final List<AppMessage> messages = new ArrayList<>();
  public MessageAdapter adapter;
  public TextView titleView;
  public EditText messageInput;
  /**
   * Removed in onDestroyView so that snapshots stop once the view is gone.
   */
  public ListenerRegistration registration;

  /**
   * Looked up on every call. Because it uses requireContext, it may only be called while the
   * fragment is attached.
   */
  public ChatManager chat() {
    return ChatManager.getInstance(requireContext());
  }

  /** The chat layout with its messages; the subclass names the conversation. */
  public View createChatView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.fragment_chat, container, false);
    titleView = view.findViewById(R.id.tv_title);
    messageInput = view.findViewById(R.id.et_message);
    RecyclerView recyclerView = view.findViewById(R.id.rv_messages);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new MessageAdapter();
    recyclerView.setAdapter(adapter);
    view.findViewById(R.id.iv_back).setOnClickListener(v -> host.onBackPressed());
    view.findViewById(R.id.tv_send).setOnClickListener(v -> sendText());
    // The Enter To Send switch is read once, when the view is built, so a later change takes
    // effect only on the next chat view.
    UserExtensionDTO extension = SessionManager.getInstance(host).getCurrentUser().getUserExtension();
    if (extension != null && extension.isEnabledEnterToSendMode()) {
      // The text class with no multi-line flag lets the keyboard offer its send action in place of
      // a new line.
      messageInput.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
      messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
      messageInput.setOnEditorActionListener((v, actionId, event) -> {
        // The action arrives with a null event from the keyboard's send button, and as both a down
        // and an up event from a hardware Enter key. Acting only on null or down sends once per
        // press.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
          sendText();
        }
        // The action is consumed in every case, so Enter never inserts a line or moves the focus.
        return true;
      });
    }
    view.findViewById(R.id.iv_gallery).setOnClickListener(v -> TimeUtils.openGallery(host, false));
    view.findViewById(R.id.iv_camera).setOnClickListener(v -> TimeUtils.openCamera(host, ImageFileUtils.getTempImageFile(host), false));
    view.findViewById(R.id.iv_setting).setOnClickListener(v -> openSetting());
    return view;
  }

  /** Starts listening to the conversation's messages. */
  public void listen() {
    // Each snapshot carries only the changes since the previous one, and the first lists every
    // existing message as added. So the list is patched rather than rebuilt.
    registration = chat().messageManager.listenMessages(conversationId, (snapshot, error) -> {
      // Snapshots can still arrive after the fragment is detached, and requireContext below would
      // throw then.
      if (!isAdded()) {
        return;
      }
      for (DocumentChange change : snapshot.getDocumentChanges()) {
        FBMessage message = change.getDocument().toObject(FBMessage.class);
        // Matching by message id lets a modified message replace its row, and stops an added
        // message that is already listed from being duplicated.
        int at = indexOf(message.getId());
        // A removed message leaves the list; a removal for a message not in the list is ignored.
        if (change.getType() == DocumentChange.Type.REMOVED) {
          if (at >= 0) {
            messages.remove(at);
          }
          continue;
        }
        // Any message read back from the store is marked SENT, whatever status it was stored with.
        message.setSendingStatus(FBMessage.SendingStatus.SENT);
        AppMessage appMessage = new AppMessage(requireContext(), message);
        if (at >= 0) {
          messages.set(at, appMessage);
        } else {
          messages.add(appMessage);
        }
        // Read receipts go only for other people's messages that are not deleted. Each snapshot
        // that brings such a message sends one again.
        if (!appMessage.isOwner() && !appMessage.isDeleted()) {
          appMessage.sendRead(requireContext(), conversationId, null);
        }
      }
      // The whole list is redrawn once per snapshot, after all of its changes are applied.
      adapter.notifyDataSetChanged();
    });
  }

  /**
   * A linear scan over the list; it returns -1 when no message has the id.
   */
  private int indexOf(String messageId) {
    for (int i = 0; i < messages.size(); i++) {
      if (messages.get(i).getMsgId().equals(messageId)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public void onDestroyView() {
    // This is null if listen was never called, as in the screens that show no chat.
    if (registration != null) {
      registration.remove();
    }
    super.onDestroyView();
  }

  /** A blank message is not sent. */
  public void sendText() {
    String text = messageInput.getText().toString();
    if (TextUtils.isEmpty(text.trim())) {
      Toast.makeText(getContext(), R.string.msg_empty_message, Toast.LENGTH_SHORT).show();
      return;
    }
    // The input is cleared before sending starts, so it stays empty even if sending fails.
    messageInput.setText("");
    AppMessage.createLocalMessage(requireContext(), conversationId, FBMessage.MessageType.TEXT, text, null, sendCallback());
  }

  /**
   * Stage one gets the local message and passes it, with the conversation, to the message manager.
   * On success the session's message count goes up, and a ChatActivity host is asked to show
   * full-screen ads. A failure at either stage shows the error text as a toast.
   */
  private MessageCallback sendCallback() {
    return new MessageCallback() {
      @Override
      public void onSuccess(AppMessage message) {
        chat().messageManager.send(message, conversation, new MessageCallback() {
          @Override
          public void onSuccess(AppMessage sent) {
            SessionManager.getInstance(host).messageCount++;
            if (host instanceof ChatActivity) {
              ((ChatActivity) host).showFullScreenAds();
            }
          }

          @Override
          public void onFailed(String error) {
            Toast.makeText(host, error, Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onFailed(String error) {
        Toast.makeText(host, error, Toast.LENGTH_SHORT).show();
      }
    };
  }

  /** Sends the photo as a picture message. */
  public void onPhotoSelected(File file) {
    // Only the bounds are decoded, so no pixels are loaded. outWidth and outHeight give the
    // picture's size, which is sent along with its path.
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
    AppMessage.createLocalPictureMessage(requireContext(), conversationId, file.getAbsolutePath(), bounds.outWidth, bounds.outHeight, sendCallback());
  }

  /**
   * Saves the cropped bitmap as a PNG in the cache directory, named by the current time in
   * milliseconds, then sends it as a picked photo would be. An exception from writing the file or
   * from starting the send shows the toast.
   */
  public void onPhotoCropped(Bitmap bitmap) {
    File file = new File(requireContext().getCacheDir(), "chat_crop_" + System.currentTimeMillis() + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      onPhotoSelected(file);
    } catch (Exception e) {
      Toast.makeText(host, "The photo cannot be read!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Finishes the whole activity rather than popping a fragment.
   */
  public void handleBackPressed() {
    host.finish();
  }

  public void openProfile(String userId) {
    host.openProfile(userId);
  }

  /** The conversation's settings, over this chat. */
  public void openSetting() {
  }

  /**
   * Wraps the conversation as an AppConversation under APP_CONVERSATION, the key that
   * GroupSettingFragment reads.
   */
  public Bundle settingArguments() {
    Bundle args = new Bundle();
    args.putSerializable("APP_CONVERSATION", new AppConversation(conversation));
    return args;
  }

  /** Liking someone else's message, or deleting one's own. */
  public void showMessageActions(AppMessage message) {
    // The code takes option 0 of message_actions as like and treats any other option as delete.
    // The -1 shows a plain list with no row preselected.
    ActionPopup popup = ActionPopup.create(getString(R.string.str_message), R.array.message_actions, -1);
    popup.listener = new ActionPopup.OnActionSelectedListener() {
      @Override
      public void onActionSelected(int option) {
        if (option == 0) {
          // The adapter's heart count reads the reactions entry keyed "1".
          message.addReaction(host, 1L, new ReactionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String error) {
              Toast.makeText(host, error, Toast.LENGTH_SHORT).show();
            }
          });
        } else if (!message.isOwner()) {
          Toast.makeText(host, R.string.msg_delete_own_only, Toast.LENGTH_SHORT).show();
        } else {
          message.delete(host, new DeleteCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String error) {
              Toast.makeText(host, error, Toast.LENGTH_SHORT).show();
            }
          });
        }
      }

      @Override
      public void onDismiss() {
      }
    };
    // Using the child fragment manager ties the popup to this fragment.
    popup.show(getChildFragmentManager(), "messageActions");
  }

  /** The rows of the messages: sender (to their profile), text or photo, time, status, likes. */
  public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // ViewHolder is abstract, so an empty subclass is used. Rows look up their views again on
      // each bind.
      return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false)) {
      };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      AppMessage message = messages.get(position);
      View view = holder.itemView;
      TextView sender = view.findViewById(R.id.tv_sender);
      // Own messages show the "you" string. Otherwise the name comes from userManager, and it is
      // blank when no user is returned.
      FBUser user = chat().userManager.getUser(message.getSenderId(), false, null);
      sender.setText(message.isOwner() ? getString(R.string.str_you) : user == null ? "" : user.getName());
      sender.setOnClickListener(v -> openProfile(message.getSenderId()));
      ImageView photo = view.findViewById(R.id.iv_photo);
      // A picture shows only for IMAGE messages with media content. Its url is passed to
      // decodeFile as a file path on every bind.
      boolean isPhoto = message.getType() == FBMessage.MessageType.IMAGE && message.getMediaContent() != null;
      photo.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
      if (isPhoto) {
        photo.setImageBitmap(BitmapFactory.decodeFile(message.getMediaContent().getUrl()));
      }
      ((TextView) view.findViewById(R.id.tv_message)).setText(message.getContent());
      // Builds the status line as time, then the lowercased status name for own messages, then the
      // likes. An own message whose status constant is NAME and that has 2 likes reads "time ·
      // name · ♥ 2".
      StringBuilder status = new StringBuilder(String.valueOf(message.getSimpleTimeCreateAt()));
      if (message.isOwner() && message.getMessageStatus() != null) {
        status.append(" · ").append(message.getMessageStatus().name().toLowerCase());
      }
      FBMessage fbMessage = message.getFbMessage();
      // A missing "1" entry counts as 0, and then nothing is appended.
      int likes = fbMessage.getReactions().containsKey("1") ? fbMessage.getReactions().get("1").getTotal() : 0;
      if (likes > 0) {
        status.append(" · ♥ ").append(likes);
      }
      ((TextView) view.findViewById(R.id.tv_status)).setText(status);
      view.setOnLongClickListener(v -> {
        showMessageActions(message);
        return true;
      });
    }

    @Override
    public int getItemCount() {
      return messages.size();
    }
  }
}
