/*
 * Base for the activities that host a chat list (MainView), a single chat (ChatView) or both;
 * either view may be null, and most methods try mainView first, then chatView. It opens other
 * screens through intents and handles their results in onActivityResult. Camera, gallery and file
 * attachments run startAttachmentPick, then a permission request, then onEvent(PermissionMessage),
 * then startActivityForResult, then onActivityResult, and end in chatView.addAttachment. A pending
 * camera file path lives in attachmentPath, which onSaveInstanceState and onCreate carry across
 * recreation. The lifecycle callbacks register and unregister with EventDispatcher, gate onResume
 * behind PIN and consent screens, save drafts on stop, and post a debounced refresh task.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ClientTask;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.CallActivity;
import com.rensator.messenger.ChatActivity;
import com.rensator.messenger.ChatSettingsActivity;
import com.rensator.messenger.InviteActivity;
import com.rensator.messenger.NewActivity;
import com.rensator.messenger.NewChatActivity;
import com.rensator.messenger.PinActivity;
import com.rensator.messenger.R;
import com.rensator.messenger.ReportingConsentActivity;
import com.rensator.messenger.VoiceRecordActivity;
import com.rensator.messenger.WhiteboardActivity;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.CustomActionBar;
import com.rensator.messenger.components.CustomListView;
import com.rensator.messenger.components.MainView;

import app.clicks.BasePopup;
import app.clicks.ChatPopup;
import app.store.DatabaseCache;
import app.emoji.ChatCallState;
import app.emoji.ConferenceCallManager;
import app.emoji.EventDispatcher;
import app.pager.PageTypes;
import app.listeners.ItemSelectListener;
import app.permissions.PermissionRequester;
import app.platform.PushLocationManager;
import app.task.DispatchTask;
import app.tasks.TaskRunnable;
import helpers.StringUtils;
import app.ui2.PendingLocationRequest;
import app.error.MissingModelException;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;
import config.AppConfig;
import types.PermissionRequestType;
import types.PresenceStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Subclasses supply the action bar and content state; this class implements the listener
 * interfaces for permission results and call status messages, which onCreate registers with
 * EventDispatcher.
 */
public abstract class ChatHostActivity extends BaseActivity implements PermissionMessage.PermissionListener, CallStatusMessage.CallStatusListener {

   /**
    * Static, so it lives for the whole process: once onResume sets it, the notification permission
    * is not requested again until the process restarts, whichever activity instance is showing.
    */
   public static boolean notificationRequested;

   public MenuItemClickHandler menuItemClickListener;
   public DrawerLayout sidePanel;
   /**
    * Chat list pane; when present, openChat also selects and scrolls to the chat in its list, and
    * onSaveInstanceState stores its list and filter state.
    */
   public MainView mainView;
   /**
    * Single-chat pane; when it is null, openChat starts ChatActivity instead, and the permission
    * and call-status handlers ignore their messages.
    */
   public ChatView chatView;

   /**
    * Set in onCreate; onPause dereferences it without a null check, so onCreate must have run
    * first.
    */
   public ConferenceCallManager sessionState;
   public PushLocationManager locationHelper;
   /**
    * Location request waiting for the LOCATION permission; onEvent consumes it once and sets it
    * back to null whether the permission was granted or denied.
    */
   public PendingLocationRequest pendingLocationCallback;
   /**
    * Most recent popup from showChatPopup; onKeyDown uses it to let Back close the popup before
    * leaving the screen.
    */
   public ChatPopup pickerPopup;

   /**
    * Set to 2 when the chat settings screen returns key_navigate_to equal to 1; onResume then
    * finishes a ChatActivity, and otherwise resets the field to 0.
    */
   public int navigateTarget;
   /**
    * PopupWindow instances that openChat dismisses and clears before it switches chats; created in
    * onCreate.
    */
   public ArrayList popupWindows;

   public abstract boolean isContentShown();

   public abstract CustomActionBar getCustomActionBar();

   /**
    * Absolute path of the camera output file. It is set before the capture intent starts and
    * handed to chatView.addAttachment by onActivityResult, onResume or openChat, whichever reaches
    * a chatView first; each of them nulls it so the file is added once. A cancelled capture also
    * clears it.
    */
   public String attachmentPath;

   /**
    * Does nothing unless ChatCallState reports ready; the invite type goes into the extras as
    * PageTypes.code(inviteType).
    */
   public final void openInvite(int inviteType) {
      ChatCallState chatCallState = ChatCallState.getInstance(this);
      if (!chatCallState.isReady()) return;

      Intent intent = new Intent(this, InviteActivity.class);

      Bundle bundle = new Bundle();
      bundle.putInt(getResources().getString(StringResources.key_invite_type), PageTypes.code(inviteType));
      intent.putExtras(bundle);

      startActivity(intent);
   }

   /**
    * Debounces the refresh: an already posted refreshTask is removed and posted again, 16 ms after
    * resume (first) or 1000 ms after user input. A touch at 0 ms and another at 600 ms therefore
    * produce a single run at 1600 ms. The method is synchronized because it lazily creates the
    * shared refreshTask, and it is a no-op while neither view exists.
    */
   public final synchronized void scheduleRefresh(boolean first) {
      View view = mainView != null ? mainView : chatView;
      if (view == null) return;

      if (refreshTask == null) refreshTask = new ConversationActionTask(this, 0);
      else view.removeCallbacks(refreshTask);

      if (first) view.postDelayed(refreshTask, 16L);
      else view.postDelayed(refreshTask, 1000L);
   }

   public final void refreshChat() {
      if (chatView != null) {
         chatView.refresh();
      }
   }

   /**
    * Maps a picker code to an action. Codes 1, 2, 4, 5 and 6 only request a permission, and the
    * picker launches later in onEvent(PermissionMessage); 4 and 5 both map to the gallery request.
    * Code 3 starts the voice recorder at once, 11 runs ConversationActionTask action 1 on a new
    * thread, and 23 opens NewChatActivity. Any other code does nothing.
    */
   public final void startAttachmentPick(int pickerType) {

      if (pickerType == 1) PermissionRequester.requestPermission(this, PermissionRequestType.TAKE_PHOTO_ATTACHMENT);
      else if (pickerType == 2) PermissionRequester.requestPermission(this, PermissionRequestType.TAKE_VIDEO_ATTACHMENT);
      else if (pickerType == 3) {
         Intent intent = new Intent(this, VoiceRecordActivity.class);
         startActivityForResult(intent, PageTypes.code(pickerType));
      } else if (pickerType == 4 || pickerType == 5) PermissionRequester.requestPermission(this, PermissionRequestType.PICK_GALLERY_ATTACHMENT);
      else if (pickerType == 6) PermissionRequester.requestPermission(this, PermissionRequestType.PICK_FILE_ATTACHMENT);
      else if (pickerType == 11) {
         ChatCallState chatCallState = ChatCallState.getInstance(this);
         if (!chatCallState.isReady()) return;

         new Thread(new ConversationActionTask(this, 1)).start();
      } else if (pickerType == 23) {
         Account lastUsedAccount = this.controller.getLastUsedAccount();
         // Blocks thread creation when the last used account lacks the feature, is private, or the
         // global config turns it off; with no account at all the screen still opens.
         if (lastUsedAccount != null && (!lastUsedAccount.getFeatureCreateThread() || lastUsedAccount.isPrivateAccount() || !AppConfig.getInstance().createThreadEnabled)) {
            return;
         }
         Intent intent = new Intent(this, NewChatActivity.class);
         startActivityForResult(intent, PageTypes.code(pickerType));
      }
   }

   /**
    * After a chat in which at least one message was sent, loggingEnabled is set; openChat reads it
    * later to decide whether to ask for a rating.
    */
   public void finish() {
      super.finish();

      if (chatView != null && chatView.getMessagesSent() > 0) loggingEnabled = true;
   }

   public final void openWhiteboard(long chatId) {
      Intent intent = new Intent(this, WhiteboardActivity.class);
      Bundle bundle = new Bundle();
      bundle.putLong(getResources().getString(StringResources.key_chat_id), chatId);
      intent.putExtras(bundle);
      startActivity(intent);
   }

   /**
    * Call type 0 is passed as an extra; FLAG_ACTIVITY_SINGLE_TOP reuses a CallActivity already on
    * top of the stack instead of stacking a second one.
    */
   public final void openCall(long chatId) {
      Intent intent = new Intent(this, CallActivity.class);
      intent.putExtra(getResources().getString(StringResources.key_chat_id), chatId);
      intent.putExtra(getResources().getString(StringResources.key_call_type), 0);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
   }

   /**
    * Request code 12 routes the result to the onActivityResult branch that reads key_navigate_to.
    */
   public final void openChatSettings(int view, long chatId) {
      Intent intent = new Intent(this, ChatSettingsActivity.class);
      Bundle bundle = new Bundle();
      bundle.putLong(getResources().getString(StringResources.key_chat_id), chatId);
      bundle.putInt(getResources().getString(StringResources.key_selected_view), PageTypes.code(view));
      intent.putExtras(bundle);
      startActivityForResult(intent, 12);
   }

   /**
    * Anchors the popup on mainView, or else chatView, and returns without a chat or a view. Each
    * call replaces the pickerPopup reference, so Back only dismisses the newest popup.
    */
   public final void showChatPopup(Chat chat) {
      if (chat == null) return;

      RelativeLayout layout = mainView != null ? mainView : chatView;
      if (layout == null) return;

      pickerPopup = new ChatPopup(this, layout, chat);
      pickerPopup.setDismissListener(new ItemSelectListener(1, this));
      pickerPopup.show();
   }

   /**
    * Proceeds when the state is either ready or able to create, and returns only when both are
    * false. The request type is PageTypes.code(23), the same code startAttachmentPick uses for new
    * chats. The current search text is forwarded only when it is non-empty, and the result returns
    * as request 22.
    */
   public final void openNewChat() {
      ChatCallState chatCallState = ChatCallState.getInstance(this);
      if (!chatCallState.isReady() && !chatCallState.canCreate()) return;

      Intent intent = new Intent(this, NewActivity.class);

      Bundle bundle = new Bundle();
      bundle.putInt(getResources().getString(StringResources.key_request_type), PageTypes.code(23));

      if (mainView != null) {
         String searchString = mainView.getLatestSearchString();
         if (!searchString.isEmpty()) {
            bundle.putString(getResources().getString(StringResources.key_search_text), searchString);
         }
      }

      intent.putExtras(bundle);
      startActivityForResult(intent, 22);
   }

   /**
    * Ignores ids below 1, including 0. The order is: an optional rating prompt, closing the
    * tracked popups, updating the selection and scroll of the list pane, opening the chat in place
    * or in a new activity, and finally adding any pending camera file.
    */
   public final void openChat(long chatId, boolean animate, boolean scrollToChat, String searchText, long messageId) {
      if (chatId < 1L) return;

      // The flag is cleared before askForRating, so one finished chat with sent messages yields at
      // most one prompt.
      if (loggingEnabled && AppEnvironment.isRatingAllowed(this) && AppEnvironment.isRatingDue(this)) {
         loggingEnabled = false;
         askForRating(false);
      }

      if (popupWindows != null && !popupWindows.isEmpty()) {
         Iterator iterator = popupWindows.iterator();

         while (iterator.hasNext()) {
            PopupWindow popupWindow = (PopupWindow) iterator.next();
            popupWindow.dismiss();
         }

         popupWindows.clear();
      }

      if (mainView != null) {
         mainView.chatId = chatId;

         if (mainView.chatListAdapter != null) {
            // Select the chat from the visible chats first, then from the remaining ones
            boolean selected = false;
            for (Object item : mainView.chatListAdapter.visibleChats) {
               Chat visibleChat = (Chat) item;
               if (visibleChat.getId() == chatId) {
                  mainView.chatListAdapter.setSelectedChat(visibleChat);
                  selected = true;
                  break;
               }
            }
            if (!selected) {
               for (Object item : mainView.chatListAdapter.hiddenChats) {
                  Chat extraChat = (Chat) item;
                  if (extraChat.getId() == chatId) {
                     mainView.chatListAdapter.setSelectedChat(extraChat);
                     break;
                  }
               }
            }

            // rows can hold entries that are not Chat objects, so counter counts every row and
            // chatPosition is an index into the full rows list, not into visibleChats.
            if (mainView.listView != null && scrollToChat) {
               int chatPosition = -1;
               int counter = 0;

               Iterator position1 = mainView.chatListAdapter.rows.iterator();

               while (position1.hasNext()) {
                  Object row = position1.next();
                  if (row instanceof Chat && ((Chat) row).getId() == chatId) {
                     chatPosition = counter;
                     break;
                  }
                  ++counter;
               }

               if (chatPosition != -1) {
                  int offset = 0;

                  // Any row but the first is scrolled to a quarter of an item height below the
                  // top, so part of the row above stays visible; with a 72 px item the offset is
                  // 18 px.
                  if (chatPosition != 0) {
                     offset = mainView.parentActivity.getResources().getDimensionPixelSize(DimenIds.main_view_item_height) / 4;
                  }

                  mainView.listView.scrollToPositionWithOffset(chatPosition, offset);
               }
            }
         }
      }

      // When a chat pane exists the chat loads in place and no transition runs; the animate flag
      // applies only to the new ChatActivity.
      if (chatView != null) {
         chatView.openChat(chatId, messageId, searchText);
      } else {
         Intent intent = new Intent(this, ChatActivity.class);
         intent.putExtra(getResources().getString(StringResources.key_chat_id), chatId);
         intent.putExtra(getResources().getString(StringResources.key_search_text), searchText);
         intent.putExtra(getResources().getString(StringResources.key_message_id), messageId);
         startActivity(intent);

         if (animate) {
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
         }
      }

      // Runs after chatView.openChat, so a capture taken before switching chats is attached to the
      // chat just opened.
      if (chatView != null && attachmentPath != null) {
         chatView.addAttachment(attachmentPath);
         attachmentPath = null;
      }
   }

   /**
    * Result code -1 is Activity.RESULT_OK. For any other result only requests 0 and 1 do
    * something: they drop attachmentPath so a cancelled capture is not attached later in onResume.
    */
   public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);

      if (resultCode == -1) {
         ArrayList uriList;
         Uri uri;
         // Switches the list pane to the returned account; a missing intent, extras, id, mainView
         // or cached account ends the method without effect.
         if (requestCode == 36) {
            if (intent == null) return;

            Bundle extras = intent.getExtras();
            if (extras == null) return;

            long accountId = extras.getLong(getResources().getString(StringResources.key_account_id), -1L);
            if (accountId == -1L) return;

            if (mainView == null) return;

            Account account = DatabaseCache.getInstance().getAccount(accountId);
            if (account == null) return;

            this.mainView.switchAccount(account, -1L);
         } else if (requestCode == 0 || requestCode == 1) {
            // For capture requests 0 and 1 the output file was chosen before launch, so only the
            // stored path is used and the returned intent is ignored.
            if (chatView != null && attachmentPath != null) {
               chatView.addAttachment(attachmentPath);
               attachmentPath = null;
            }
         } else if (requestCode == 2) {
            if (intent == null) return;

            Bundle extras = intent.getExtras();
            if (extras == null) return;

            // This local variable shadows the field, so the attachmentPath field is left unchanged
            // by this branch.
            String attachmentPath = extras.getString(getResources().getString(StringResources.key_attachment_path));
            if (attachmentPath == null) return;

            if (chatView != null) {
               chatView.addAttachment(attachmentPath);
            }
         } else if (requestCode == 3 || requestCode == 4 || requestCode == 5) {
            Account account;
            File file;
            uriList = new ArrayList();

            Uri clipData;
            // Request 3 reads only the single data URI. Requests 4 and 5 prefer ClipData, which
            // carries multi-selection, and fall back to getData for a single pick.
            if (requestCode == 3) {

               if (intent != null) {
                  clipData = intent.getData();
                  if (clipData != null) {
                     uriList.add(clipData);
                  }
               }

            } else if (intent != null) {

               ClipData clipData1 = intent.getClipData();
               if (clipData1 != null) {

                  for (int index = 0; index < clipData1.getItemCount(); ++index) {
                     ClipData.Item item = clipData1.getItemAt(index);
                     if (item != null) {
                        uri = item.getUri();
                        if (uri != null) {
                           uriList.add(uri);
                        }
                     }
                  }

               } else {
                  clipData = intent.getData();
                  if (clipData != null) {
                     uriList.add(clipData);
                  }
               }
            }

            // The batch is checked as a whole: if the chat cannot take uriList.size() more
            // attachments, none are added and the toast appends the account's file limit, or 10
            // when ChatCallState has no account.
            if (chatView != null && !chatView.hasAttachmentCapacity(uriList.size())) {
               StringBuilder stringBuilder = StringUtils.builderOf(this.getResources().getString(ResourceIds.hash_050ef8a8b4bba602f030db4f122574e1), " ");
               account = ChatCallState.getInstance(this).account;
               stringBuilder.append(account == null ? 10L : account.getFilesLimit());
               ChatHelper.showCustomToast(this, stringBuilder.toString(), true, false);
            } else {
               Iterator itr = uriList.iterator();

               // The outer loop body runs once; after the inner loop processes every URI, the
               // method returns.
               while (true) {
                  while (itr.hasNext()) {
                     uri = (Uri) itr.next();
                     String filePath = AppEnvironment.getPathFromUri(this, uri);
                     // A path that starts with "http" is not a local file; the URI is skipped with
                     // a toast.
                     if (filePath != null && filePath.startsWith("http")) {
                        ChatHelper.showToast(this, ResourceIds.hash_a741237ff75324da1b28960ad0def4c3);
                     } else {
                        // When the URI resolves to no path, or to a file that is missing or
                        // unreadable, its content is copied to a local file; a null result from
                        // that copy gives the toast below.
                        if (filePath == null || !(file = new File(filePath)).exists() || !file.canRead()) {
                           filePath = AppEnvironment.copyUriToFile(this, uri);
                        }

                        if (filePath == null) {
                           ChatHelper.showToast(this, ResourceIds.hash_c4612299f9061946dd1df7bb1ed14ef1);
                        } else if (chatView != null) {
                           // Request 5, the file picker, accepts any type. Requests 3 and 4 keep
                           // only image/ and video/ MIME types and silently drop the rest. Without
                           // a chat pane nothing is added.
                           if (requestCode == 5) {
                              chatView.addAttachment(filePath);
                           } else {
                              String mimeType = AppEnvironment.getMimeType(filePath);
                              if (mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                                 chatView.addAttachment(filePath);
                              }
                           }
                        }
                     }
                  }

                  return;
               }

            }
         } else if (requestCode == 22) {
            if (intent == null) return;

            Bundle extras = intent.getExtras();
            if (extras == null) return;

            // A chat created by the new chat screen comes back as key_chat_id, and counts as the one
            // selected chat.
            long createdChatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1L);
            long[] chatIds = createdChatId != -1L ? new long[] {createdChatId}
                  : extras.getLongArray(getResources().getString(StringResources.key_selected_chats));
            // Exactly one chat opens it. Zero or several fall through to the single-user lookup,
            // and then to scrolling the list to the top.
            if (chatIds != null && chatIds.length == 1) {
               openChat(chatIds[0], false, true, null, -1L);
               return;
            }

            long[] userIds = extras.getLongArray(getResources().getString(StringResources.key_selected_users));
            if (userIds != null && userIds.length == 1) {
               UserInfo userInfo = DatabaseCache.getInstance().getUserInfo(userIds[0]);
               if (userInfo != null) {

                  // A missing account model leaves account null, so the user branch falls through
                  // to the list scroll instead of failing.
                  Account account = null;
                  try {
                     account = userInfo.getAccount();
                  } catch (MissingModelException e) {
                  }

                  if (account != null) {
                     Chat chat = controller.findChat(account, userInfo.getJid());
                     if (chat != null) {
                        openChat(chat.getId(), false, true, null, -1L);
                        return;
                     }
                  }
               }
            }

            if (mainView != null && mainView.listView != null) {
               mainView.listView.scrollToPositionWithOffset(0, 0);
            }

         } else if (requestCode == 12) {

            // Only key_navigate_to value 1 has an effect. The result is delivered before onResume,
            // which then reads navigateTarget 2 and finishes a ChatActivity.
            if (intent == null) return;

            Bundle extras = intent.getExtras();
            if (extras == null) return;

            long chatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1L);
            if (chatId == -1L) return;

            int afterAction = extras.getInt(getResources().getString(StringResources.key_navigate_to), 0);
            if (afterAction == 0) return;

            if (afterAction == 1) navigateTarget = 2;

         } else if (requestCode == 10) {
            if (intent == null) return;

            Bundle extras = intent.getExtras();
            if (extras == null) return;

            long chatId = extras.getLong(getResources().getString(StringResources.key_chat_id), -1L);
            if (chatId == -1L) return;

            long[] userIds = extras.getLongArray(getResources().getString(StringResources.key_selected_users));
            if (userIds == null) return;

            Chat chat = DatabaseCache.getInstance().getChat(chatId);
            if (chat == null) return;

            ArrayList members = new ArrayList();

            // Members whose user model is missing are skipped, so they cannot be filtered out of
            // the selection below.
            for (ChatMember chatMember : chat.getMembers()) {
               try {
                  members.add(chatMember.getUser());
               } catch (MissingModelException e) {
               }
            }

            ArrayList<UserInfo> memberList = DatabaseCache.getInstance().getUserInfos(userIds);
            ArrayList invitationUserIds = new ArrayList();

            // contains relies on UserInfo equality; selected users already in the chat are
            // dropped. DispatchTask action 15 still starts when the remaining list is empty.
            for (UserInfo member : memberList) {
               if (!members.contains(member)) {
                  invitationUserIds.add(member);
               }
            }
            new Thread(new DispatchTask(15, this, chat, invitationUserIds, false)).start();
         }
      } else if (requestCode == 0 || requestCode == 1) {
         this.attachmentPath = null;
      }
   }

   /**
    * Saved state takes precedence: the launching intent is passed to onNewIntent only on a fresh
    * start, not again after recreation. The listeners added here are removed in onDestroy.
    */
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);

      if (bundle != null) {
         attachmentPath = bundle.getString(getResources().getString(StringResources.key_attachment_path));
      } else {
         Intent intent = this.getIntent();
         if (intent != null) {
            onNewIntent(intent);
         }
      }

      locationHelper = PushLocationManager.getInstance(this);
      sessionState = ConferenceCallManager.getInstance(this);
      popupWindows = new ArrayList();

      EventDispatcher.getInstance().addListener(this, PermissionMessage.getType());
      EventDispatcher.getInstance().addListener(this, CallStatusMessage.getType());
   }

   public void onDestroy() {
      super.onDestroy();

      // Location cleanup runs only when the activity is really finishing, not during a
      // configuration change. A SecurityException from removeUpdates is forwarded as an
      // ExceptionMessage instead of crashing.
      if (isFinishing() && locationHelper != null) {
         LocationManager systemLocationManager = locationHelper.locationManager;
         if (systemLocationManager != null) {
            try {
               systemLocationManager.removeUpdates(locationHelper);
            } catch (SecurityException e) {
               EventDispatcher.getInstance().dispatch(new ExceptionMessage(e));
            }
         }

         ArrayList pendingRequests = locationHelper.pendingRequests;
         if (pendingRequests != null) {
            for (Object request : pendingRequests) {
               ((PendingLocationRequest) request).cancel();
            }
            locationHelper.pendingRequests.clear();
         }
      }

      // Listener removal runs on every destroy, matching the unconditional registration in
      // onCreate.
      EventDispatcher.getInstance().removeListener(this, PermissionMessage.getType());
      EventDispatcher.getInstance().removeListener(this, CallStatusMessage.getType());
   }

   /**
    * Without a chat pane every permission result is ignored. A granted result launches the next
    * step for its request type; a denial shows a toast through showToastWithOptions.
    */
   public void onEvent(PermissionMessage message) {
      if (chatView == null) return;

      if (message.getPermissionRequestType() == PermissionRequestType.LOCATION) {
         if (message.isGranted()) {

            if (pendingLocationCallback != null) {
               if (locationHelper != null) {
                  PushLocationManager helper = locationHelper;
                  PendingLocationRequest request = pendingLocationCallback;

                  // The handler and request list are created lazily here because requestLocation
                  // relies on both; the handler binds to the looper of the thread delivering this
                  // event.
                  if (helper.handler == null) {
                     helper.handler = new Handler();
                  }
                  if (helper.pendingRequests == null) {
                     helper.pendingRequests = new ArrayList();
                  }

                  // Play services location is not available here, so the fix always comes from
                  // the platform LocationManager.
                  helper.requestLocation(request);
               }
            }

         } else {
            ChatHelper.showToastWithOptions(this, ResourceIds.hash_de97a4b5a22aef713ad096f92b0a22d6, false, true);
         }
         pendingLocationCallback = null;
      } else if (message.getPermissionRequestType() == PermissionRequestType.TAKE_PHOTO_ATTACHMENT) {
         if (message.isGranted()) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = AppEnvironment.createCaptureFile(".jpg");

            Uri uri = null;
            if (file != null) {
               uri = ChatHelper.getFileUri(this, file);
            }

            // The path is stored before launch so that request 0 in onActivityResult, or onResume
            // after recreation, can find the file; "output" is the MediaStore extra that tells the
            // camera where to write.
            if (file != null && uri != null) {
               attachmentPath = file.getAbsolutePath();

               intent.putExtra("output", uri);

               try {
                  this.startActivityForResult(intent, 0);
               } catch (ActivityNotFoundException e) {
                  ChatHelper.showToast(this, ResourceIds.hash_220bea4d889252a56360116a74d84c04);
               }
            } else {
               ChatHelper.showToast(this, ResourceIds.hash_d64c84e93f194409c9225a04432d0916);
            }
         } else {
            ChatHelper.showToastWithOptions(this, ResourceIds.hash_68f885f2066274ef820f825f95062705, false, true);
         }
      } else if (message.getPermissionRequestType() == PermissionRequestType.TAKE_VIDEO_ATTACHMENT) {
         if (message.isGranted()) {
            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            File file = AppEnvironment.createCaptureFile(".mp4");

            Uri uri = null;
            if (file != null) {
               uri = ChatHelper.getFileUri(this, file);
            }

            if (file != null && uri != null) {
               // Same flow as the photo capture, with an .mp4 file and request code 1.
               this.attachmentPath = file.getAbsolutePath();
               intent.putExtra("output", uri);

               try {
                  this.startActivityForResult(intent, 1);
               } catch (ActivityNotFoundException e) {
                  ChatHelper.showToast(this, ResourceIds.hash_220bea4d889252a56360116a74d84c04);
               }
            } else {
               ChatHelper.showToast(this, ResourceIds.hash_d64c84e93f194409c9225a04432d0916);
            }
         } else {
            ChatHelper.showToastWithOptions(this, ResourceIds.hash_68f885f2066274ef820f825f95062705, false, true);
         }
      } else if (message.getPermissionRequestType() == PermissionRequestType.PICK_GALLERY_ATTACHMENT) {
         if (message.isGranted()) {
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[] {"image/*", "video/*"});
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            String chooseTitle = getResources().getString(ResourceIds.hash_73518020c310f36da6426f9b585e71b3);

            try {
               this.startActivityForResult(Intent.createChooser(intent, chooseTitle), 4);
            } catch (ActivityNotFoundException e) {
               ChatHelper.showToast(this, ResourceIds.hash_220bea4d889252a56360116a74d84c04);
            }
         } else {
            ChatHelper.showToastWithOptions(this, ResourceIds.hash_68f885f2066274ef820f825f95062705, false, true);
         }
      } else if (message.getPermissionRequestType() == PermissionRequestType.PICK_FILE_ATTACHMENT) {
         if (message.isGranted()) {
            // No MIME restriction; request 5 is handled in onActivityResult without a type filter.
            Intent intent = new Intent();
            intent.setType("*/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);

            String chooseTitle = getResources().getString(ResourceIds.hash_b56c214e1b603106e8f481ab68c19d5e);

            try {
               this.startActivityForResult(Intent.createChooser(intent, chooseTitle), 5);
            } catch (ActivityNotFoundException e) {
               ChatHelper.showToast(this, ResourceIds.hash_220bea4d889252a56360116a74d84c04);
            }
         } else {
            ChatHelper.showToastWithOptions(this, ResourceIds.hash_68f885f2066274ef820f825f95062705, false, true);
         }
      }
   }

   public void onEvent(CallStatusMessage message) {
      if (chatView == null) return;

      // runOnUiThread runs ConversationActionTask action 3 on the main thread whichever thread
      // dispatched the message.
      if (message.getEventType() == CallStatusMessage.EventType.TRY_START_CALL) {
         runOnUiThread(new ConversationActionTask(this, 3));
      }
   }

   public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

      // Back first closes a visible picker popup and consumes the key; otherwise default handling
      // applies.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         BasePopup popup = pickerPopup;
         if (popup != null && popup.popupWindow.isShowing()) {
            pickerPopup.dismiss();
            return true;
         }
      }

      return super.onKeyDown(keyCode, keyEvent);
   }

   public final void onPause() {
      super.onPause();

      // Marks the chat pane inactive; onResume sets it active again.
      if (chatView != null) {
         chatView.active = false;
      }

      // Skipped during a call. Otherwise TaskRunnable action 27 runs on a new thread with the last
      // used account, which may be null, unless that account is connected and already OFFLINE.
      if (!sessionState.isInCall() && controller != null) {
         if (AppEnvironment.shouldUpdatePresence(this)) {
            Account account = controller.getLastUsedAccount();
            if (account != null && AccountManager.isAccountConnected(account) && account.getStatus() == PresenceStatus.OFFLINE)
               return;
            new Thread(new TaskRunnable(27, this, account)).start();
         }

      }
   }

   public void onResume() {
      super.onResume();

      // While ".logging_out" is set, nothing below runs and reportError is called instead.
      if (!preferences.getBoolean(".logging_out", false)) {
         ChatCallState chatCallState = ChatCallState.getInstance(this);
         // The PIN screen returns early, so the attachment hand-off and the refresh wait until the
         // next onResume after the PIN is entered.
         if (chatCallState.isPinEnabled() && !preferences.getBoolean(".use_pin", false)) {
            Intent pinIntent = new Intent(this, PinActivity.class);
            pinIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Bundle bundle = new Bundle();
            bundle.putInt(getResources().getString(StringResources.key_request_type), 18);
            pinIntent.putExtras(bundle);

            startActivity(pinIntent);
            return;
         }

         // The consent screen takes precedence; the notification permission, on API 33 and later,
         // is asked only in a resume that did not show the consent screen.
         if (AppConfig.getInstance().reportingConsentRequired && !preferences.getBoolean(".report_asked_consent", false)) {
            startActivity(new Intent(this, ReportingConsentActivity.class));
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionUtils.checkNotificationPermission(this) != PackageManager.PERMISSION_GRANTED && !notificationRequested) {
            notificationRequested = true;
            PermissionRequester.requestPermission(this, PermissionRequestType.NOTIFICATIONS);
         }

         if (chatView != null) {
            chatView.active = true;

            if (chatView.chat != null) {
               // Clears notifications for the chat on screen; postDelayedUpdate runs only while
               // the chat pane is in mode 0.
               chatView.databaseHelper.removeChatNotifications(chatView.chat.getId());

               if (chatView.mode == 0) {
                  chatView.postDelayedUpdate();
               }
            }
         }

         if (redirectUrlSuffix != null && !redirectUrlSuffix.isEmpty()) {
            Chat chat = null;
            String redirect = redirectUrlSuffix;
            // Redirect paths start with "redirect" and end with the Base64 account and chat JID
            if (redirect != null && !redirect.isEmpty()) {
               // For "redirect/x/A/B", parts has length 4; A is read as the Base64 account and B
               // as the chat JID. A decode that fails or a segment that is empty leaves the
               // one-byte default array.
               String[] parts = redirect.split("/");
               if (parts.length >= 3 && parts[0].equals("redirect")) {
                  String encodedAccount = parts[parts.length - 2];
                  Pattern linkPattern = AppEnvironment.linkPattern;
                  byte[] accountBytes = new byte[]{0};
                  if (encodedAccount != null && !encodedAccount.isEmpty()) {
                     try {
                        accountBytes = Base64.decode(encodedAccount, Base64.NO_WRAP);
                     } catch (IllegalArgumentException e) {
                     }
                  }

                  String accountKey = AppEnvironment.decodeString(accountBytes);
                  if (accountKey != null) {
                     String encodedJid = parts[parts.length - 1];
                     byte[] jidBytes = new byte[]{0};
                     if (encodedJid != null && !encodedJid.isEmpty()) {
                        try {
                           jidBytes = Base64.decode(encodedJid, Base64.NO_WRAP);
                        } catch (IllegalArgumentException e) {
                        }
                     }

                     String chatJid = AppEnvironment.decodeString(jidBytes);
                     if (chatJid != null) {
                        // Double quotes are stripped from both values before lookup.
                        String accountName = accountKey.replace("\"", "");
                        String jid = chatJid.replace("\"", "");
                        AccountManager client = AccountManager.getInstance(this);

                        Account account = null;
                        if (accountName != null && !accountName.isEmpty()) {
                           account = client.accounts.findAccount(accountName);
                        }

                        if (account != null) {
                           // A JID containing "conference." is looked up with findChat, any other
                           // with findUserChat.
                           if (jid.contains("conference.")) {
                              chat = client.findChat(account, jid);
                           } else {
                              chat = client.findUserChat(account, jid);
                           }
                        }
                     }
                  }
               }
            }

            if (chat != null) {
               // The suffix is cleared only when a chat was found, so an unresolved redirect is
               // tried again on every resume.
               this.redirectUrlSuffix = null;
               openChat(chat.getId(), false, true, null, -1L);
            }
         } else if (navigateTarget == 2) {
            // Returns before navigateTarget is reset because the activity is finishing.
            if (this instanceof ChatActivity) {
               this.finish();
               return;
            }
         }

         navigateTarget = 0;
         if (chatView != null && attachmentPath != null) {
            chatView.addAttachment(attachmentPath);
            attachmentPath = null;
         }
         // Posts the refresh 16 ms after resume rather than after the one-second delay.
         scheduleRefresh(true);
      } else {
         reportError(true, true, false, null);
      }
   }

   /**
    * The attachment path is read back in onCreate. The list pane stores its state under
    * resource-string keys; enums are stored by ordinal, so reordering their constants changes what
    * restores.
    */
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      if (attachmentPath != null) {
         outState.putString(getResources().getString(StringResources.key_attachment_path), attachmentPath);
      }

      if (mainView != null) {
         outState.putInt(mainView.getResources().getString(StringResources.key_left_pane_id), mainView.leftPaneType);

         // The list's chat id is saved only when there is no in-place chat pane; otherwise
         // chatView.saveState stores the chat.
         if ((mainView.parentActivity).chatView == null) {
            outState.putLong(mainView.getResources().getString(StringResources.key_chat_id), mainView.chatId);
         }

         outState.putLong(mainView.getResources().getString(StringResources.key_account_id), mainView.accountId);

         if (mainView.sortOrder != null) {
            outState.putInt(mainView.getResources().getString(StringResources.key_selected_sort), mainView.sortOrder.ordinal());
         }

         if (mainView.chatListFilter != 0) {
            outState.putInt(mainView.getResources().getString(StringResources.key_selected_filter), PageTypes.code(mainView.chatListFilter));
         }

         if (mainView.groupType != null) {
            outState.putInt(mainView.getResources().getString(StringResources.key_selected_group), mainView.groupType.ordinal());
         }

         if (mainView.viewType != null) {
            outState.putInt(mainView.getResources().getString(StringResources.key_selected_view), mainView.viewType.ordinal());
         }

         if (mainView.searchText != null) {
            outState.putString(mainView.getResources().getString(StringResources.key_search_text), mainView.searchText);
         }

         // Content mode 1 saves the chat list scroll (first visible position and top offset of its
         // first child), paging and the ids of the visible chats, which are a null array when no
         // chats are visible. Mode 2 saves the attachment ids and position instead.
         if (mainView.listView != null && mainView.contentMode == 1) {
            outState.putInt(mainView.getResources().getString(StringResources.key_list_position), mainView.listView.getFirstVisiblePosition());
            View view = mainView.listView.getChildAt(0);
            if (view != null) {
               outState.putInt(mainView.getResources().getString(StringResources.key_list_offset), view.getTop());
            }

            outState.putInt(mainView.getResources().getString(StringResources.key_list_page), mainView.listPage);
            outState.putBoolean(mainView.getResources().getString(StringResources.key_list_loaded_all), mainView.listLoadedAll);

            if (mainView.chatListAdapter != null) {
               String key = mainView.getResources().getString(StringResources.key_chat_ids);
               ArrayList chatList = mainView.chatListAdapter.visibleChats;
               long[] array = null;
               if (!chatList.isEmpty()) {
                  array = new long[chatList.size()];
                  int counter = 0;
                  for (Object chat : chatList) {
                     array[counter] = ((Chat) chat).getId();
                     ++counter;
                  }
               }
               outState.putLongArray(key, array);
            }
         } else if (mainView.attachmentList != null && mainView.contentMode == 2) {
            outState.putLongArray(mainView.getResources().getString(StringResources.key_attachment_ids), mainView.attachmentList.getAttachmentIds());
            outState.putInt(mainView.getResources().getString(StringResources.key_list_position), mainView.attachmentList.getFirstVisiblePosition());
            ViewGroup viewGroup = mainView.attachmentList.listView;
            View view = null;
            if (viewGroup != null) {
               view = viewGroup.getChildAt(0);
            }
            if (view != null) {
               outState.putInt(mainView.getResources().getString(StringResources.key_list_offset), view.getTop());
            }
         }
      }

      if (chatView != null) {
         chatView.saveState(outState);
      }
   }

   public final void onStop() {
      super.onStop();

      // Before the screen hides: closes the keyboard and panels, leaves search mode, which pushes
      // a background update of the chat, and saves the draft on every stop.
      if (chatView != null) {
         if (chatView.chatTextInput != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) chatView.activity.getSystemService("input_method");
            if (inputMethodManager != null) {
               inputMethodManager.hideSoftInputFromWindow(chatView.chatTextInput.getWindowToken(), 0);
            }
         }

         if (chatView.getSpecialInputPanelOpen()) {
            chatView.specialInputPanel.dismiss();
         }

         if (chatView.getEmojiPanelOpen()) {
            chatView.emojiPanel.dismiss();
         }

         chatView.setSoftInputReplacementVisible(false);

         if (chatView.searchMode && chatView.chat != null) {
            chatView.searchMode = false;
            if (chatView.client != null) {
               chatView.client.updateChatInBackground(chatView.chat, false);
            }
         }

         chatView.saveDraft();

         // Only when finishing and the app is not exiting: an open multi-user chat gets ClientTask
         // action 2 posted 16 ms later, and every chat with an account gets a scheduled refresh.
         if (isFinishing()) {
            Chat chat = chatView.getChatData();
            if (controller != null && chat != null) {
               if (!AppState.isExiting()) {
                  Account account = null;
                  try {
                     account = chat.getAccount();
                  } catch (MissingModelException e) {
                  }

                  if (account != null) {
                     if (chat.isMultiUserChat() && !chat.isClosed()) {
                        String chatJid = chat.getJid();
                        controller.handler.postDelayed(new ClientTask(controller, account, chatJid, 2), 16L);
                     }
                     controller.scheduleChatRefresh(chat);
                  }
               }
            }
         }
      }
   }

   public final void onUserInteraction() {
      super.onUserInteraction();

      // Every user input pushes the pending refresh one second further out.
      scheduleRefresh(false);
   }

   /**
    * Created once by scheduleRefresh and reused, so removeCallbacks can cancel the copy already
    * posted.
    */
   public ConversationActionTask refreshTask;
}
