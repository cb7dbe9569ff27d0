/*
 * Shows a paged message list for the presenter's channel, with a send field, an attachment sheet
 * and a review prompt. onCreate builds the adapter, subscribes it to the activity-scoped view
 * model's paging stream and wires a chain that turns item-count changes into a review dialog.
 * onCreateView and onViewCreated bind the list, touch helper, snackbar listener and a
 * window-layout listener, and onDestroyView and onDestroy undo them. The adapter's load-state
 * listener updates previousCount and the itemCountChanges relay, which drive scrolling and the
 * review chain. The review dialogs lead to the store or in-app review flow or a feedback email,
 * and several of these paths clear the ask-review preference so the chain stops prompting.
 */
package com.garvidor.app.demo.ui.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import api.ResultCallback;

import com.garvidor.app.demo.R;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesLayoutManager;
import com.garvidor.library.ui.recyclerview.ChannelListAdapter;
import com.garvidor.library.ui.widget.SendFieldView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jakewharton.rxrelay2.PublishRelay;

import app.ui.binding.FragmentChatBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import messagelist.MessageActions;
import messagelist.MessageTouchHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import app.support.AlertDialogs;

import app.util.StringUtils;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;
import timber.log.Timber;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MessagesFragment extends MessagesBaseFragment implements SnackbarListener {

    /**
     * Injected dependencies, assigned through MessagesFragmentFields; presenter and
     * viewModelFactory are read in onCreate, so they must be set before it runs, which the base
     * class does in onAttach.
     */
    ViewModelProvider.Factory viewModelFactory;
    ChannelListAdapter.ChannelTitleResolver titleResolver;
    MessagingPresenter presenter;
    DemoPreferenceStore preferences;

    /**
     * Receives true each time the load-state handler records a new item count; it is the source of
     * the review-prompt chain built in onCreate.
     */
    private final PublishRelay<Boolean> itemCountChanges = PublishRelay.create();
    private FragmentChatBinding binding;
    /**
     * Built in onCreate and cleared in onDestroy, so it outlives a view recreated from the back
     * stack and keeps its paged data.
     */
    private GarvidorMessagesAdapter adapter;

    /**
     * Item count after the last completed refresh; -1 means none has completed yet, so the first
     * count, being at least 0, always counts as a change.
     */
    private int previousCount = -1;

    /**
     * Load-state listener acting as a small state machine: a Loading refresh sets sawStart, and
     * only a NotLoading refresh right after it is handled; any other event, including a second
     * Loading, clears the flag.
     */
    private final Function1<CombinedLoadStates, Unit> scrollHandler = new Function1<CombinedLoadStates, Unit>() {
        boolean sawStart = false;
        @Override
        public Unit invoke(CombinedLoadStates event) {
            if (!sawStart && event.getRefresh() instanceof LoadState.Loading) {
                sawStart = true;
            } else if (sawStart && event.getRefresh() instanceof LoadState.NotLoading) {
                // Only react when the item count has changed.
                final int count = adapter.getItemCount();
                if (previousCount != count) {
                    if (adapter != null && binding != null && binding.messagesRecyclerView != null) {
                        // An empty list jumps straight to position 0, a list that grew scrolls
                        // there smoothly, and a shrinking list is not scrolled. For example, 0 to
                        // 3 jumps, 3 to 5 smooth-scrolls, 5 to 4 stays put, and the first refresh
                        // from -1 to 5 smooth-scrolls because -1 < 5.
                        if (previousCount == 0) {
                            binding.messagesRecyclerView.scrollToPosition(0);
                        } else if (previousCount < count) {
                            binding.messagesRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                    if (adapter != null && binding != null && binding.emptyView != null) {
                        // The empty view shows only for a count of 0 and is hidden for any other
                        // count.
                        binding.emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                    }
                    // The count is stored before emitting, so each distinct count change feeds the
                    // review chain once.
                    previousCount = count;
                    itemCountChanges.accept(true);
                }
                // Reset so the next change needs a fresh Loading then NotLoading pair.
                sawStart = false;
            } else {
                sawStart = false;
            }
            return null;
        }
    };
    private Disposable messagesSubscription;
    private Disposable reviewPromptSubscription;
    /**
     * Each PagingData emission is submitted against the fragment lifecycle and replaces what the
     * adapter showed before.
     */
    private void showMessages(final PagingData<GarvidorMessage> messages) throws Exception {
        adapter.submitData(getLifecycle(), messages);
    }
    /**
     * After this error the RxJava subscription is terminated, so the list stops receiving new
     * pages.
     */
    private static void logFlowableError(Throwable throwable) throws Exception {
        Timber.e(throwable, "Message list flowable error");
    }
    /**
     * Held weakly so the fragment does not keep a finished snackbar alive.
     */
    private WeakReference<Snackbar> snackbarRef;
    /**
     * Passes only when the presenter's channel is blank.
     */
    private boolean isChannelBlank(Boolean aBoolean) throws Exception {
        return StringUtils.isBlank(presenter.getChannel());
    }
    /**
     * Reads the ask-review preference; passThrough then drops false, so a user already handled is
     * not prompted.
     */
    private SingleSource<Boolean> loadAskForReview(Boolean aBoolean) throws Exception {
        return preferences.isAskReview();
    }
    private static boolean passThrough(Boolean aBoolean) throws Exception {
        return aBoolean;
    }
    /**
     * Switches from the boolean to the stored time of the last review request.
     */
    private SingleSource<Long> loadLastReviewRequestTime(Boolean aBoolean) throws Exception {
        return preferences.getLastAskedReviewTime();
    }
    /**
     * 1000*60*60*24*3 = 259,200,000 ms, three days, which fits in an int. A request four days ago
     * passes and one two days ago is dropped.
     */
    private static boolean isOlderThanThreeDays(Long lastRequestTime) throws Exception {
        return lastRequestTime < (System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 3);
    }

    /**
     * The value is the unread count fetched in requestMessageCount. Only exactly 10, 3 or 50 lets the
     * prompt through.
     */
    private static boolean isReviewEligibleCount(Integer count) throws Exception {
        return count == 10 || count == 3 || count == 50;
    }
    /**
     * The time is stored before the dialog appears, so the three-day filter blocks further prompts
     * even if the dialog is dismissed.
     */
    private void recordReviewRequestTime(Integer integer) throws Exception {
        preferences.setLastAskedReviewTime(System.currentTimeMillis());
    }
    private void showReviewPrompt(Integer integer) throws Exception {
        askForReview();
    }

    /**
     * Each debounced value starts a new count request; the Single completes when the client calls
     * EmitterCallback.
     */
    private SingleSource<Integer> fetchMessageCount(Long aLong) throws Exception {
        return Single.create(this::requestMessageCount);
    }
    private void requestMessageCount(SingleEmitter<Integer> emitter) throws Exception {
        GarvidorClient.getInstance().getMessageCount(new EmitterCallback(this, emitter));
    }

    /**
     * Click mapping: tap goes to onMessageClicked, long-press to onMessageLongClicked, reply to
     * onMessageReplyClicked, and avatar opens the action menu.
     */
    private final GarvidorMessagesAdapter.MessageActionListener messageClickListener = new GarvidorMessagesAdapter.MessageActionListener() {
        @Override
        public void onItemClick(View view, GarvidorMessage message, int position) {
            presenter.onMessageClicked(message);
        }

        @Override
        public void onItemLongClick(View view, GarvidorMessage message, int position) {
            presenter.onMessageLongClicked(message);
        }

        @Override
        public void onReplyClick(View view, GarvidorMessage message, int position) {
            presenter.onMessageReplyClicked(message);
        }

        @Override
        public void onAvatarClick(View view, GarvidorMessage message, int position) {
            MessageActions.showMenu(adapter, view, message, sendFieldProvider, null, null, false, false, false);
        }
    };

    /**
     * Reads binding on each call, so it works only after onCreateView has inflated the binding.
     */
    private final GarvidorMessagesAdapter.SendFieldProvider sendFieldProvider = new GarvidorMessagesAdapter.SendFieldProvider() {
        @Override
        public SendFieldView getSendField() {
            return binding.sendFieldView;
        }
    };


    /**
     * The sheet holds the presenter weakly and calls its selectAttachment when a source is tapped.
     */
    private void showAttachSheet(View view) {
        AttachBottomSheet.newInstance(presenter).show(getParentFragmentManager(), "attach_bottom_fragment");
    }

    /**
     * A blank body shows an error snackbar and sends nothing. Otherwise an ACTION_SEND intent of
     * type message/rfc822 carries the dialog text and the user's message. Only when some activity
     * resolves it is ask-review cleared and the activity started, so with no mail handler nothing
     * happens.
     */
    private void sendFeedbackEmail(TextInputLayout input, DialogInterface dialog, int which) {
        String message = input.getEditText().getText().toString();
        if (StringUtils.isBlank(message)) {
            Snackbar.make(binding.chatContainer, R.string.dialog_support_error_empty, Snackbar.LENGTH_LONG).show();
        } else {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            String[] emailAddress = {""};
            emailIntent.putExtra(Intent.EXTRA_EMAIL , emailAddress );
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Android Sample Chat");
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.negative_feedback_dialog_message) + "\n" + message + "\n\nVersion 13.0.3 build 277");
            if (emailIntent.resolveActivity(getContext().getPackageManager()) != null) {
                preferences.setAskReview(false);
                startActivity(emailIntent);
            }
        }
    }
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onRateClicked(FragmentActivity activity, DialogInterface dialog, int which) {
        openStoreListing(activity);
    }
    /**
     * Declining to rate leaves ask-review set and moves on to asking why.
     */
    private void onRateDeclined(DialogInterface dialog, int which) {
        dialog.dismiss();
        askWhyNotReviewing();
    }
    /**
     * addOnCompleteListener fires on success or failure, so ask-review is cleared whatever the
     * flow's outcome.
     */
    private void onReviewFlowFinished(Task<Void> task) {
        preferences.setAskReview(false);
    }

    /**
     * A failed request launches nothing and leaves ask-review set, so the chain may prompt again
     * after three days.
     */
    private void launchReviewFlow(ReviewManager reviewManager, FragmentActivity activity, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(this::onReviewFlowFinished);
        }
    }

    private void onWhyNotYes(DialogInterface dialog, int which) {
        showFeedbackDialog();
    }
    /**
     * Refusing to give feedback clears ask-review, ending the prompts.
     */
    private void onFeedbackDeclined(DialogInterface dialog, int which) {
        preferences.setAskReview(false);
        dialog.dismiss();
    }

    /**
     * Kept in a field so onDestroyView removes the same instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private void registerLayoutListener() {
        // Scrolls the list to position 0 whenever the visible window height changes, as when the
        // soft keyboard opens, for example 1800 to 1100 px. The first layout only records the
        // height, because lastHeight starts at 0.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private int lastHeight = 0;
            @Override
            public void onGlobalLayout() {
                Activity activity = MessagesFragment.this.getActivity();
                // Without an activity the frame is not refreshed, so its height stays the same and
                // no scroll happens.
                if (activity != null) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                }
                int newHeight = visibleFrame.height();
                if (lastHeight != 0 && lastHeight != newHeight) {
                    binding.messagesRecyclerView.scrollToPosition(0);
                }
                lastHeight = newHeight;
            }
        };
        // Registered on the activity's decor view, which outlives the fragment view, so
        // onDestroyView must remove it.
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
    /**
     * Returns when detached, since getContext() is null then. Cancel only dismisses and leaves
     * ask-review set; Send reads the TextInputLayout from this inflated layout.
     */
    private void showFeedbackDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_feedback_negative, null, false);
        final TextInputLayout input = layout.findViewById(R.id.email_body);
        new MaterialAlertDialogBuilder(context).setTitle(R.string.negative_feedback_dialog_title)
                .setMessage(R.string.negative_feedback_dialog_message)
                .setView(layout)
                .setPositiveButton(R.string.garvidor_send, (dialog, which) -> sendFeedbackEmail(input, dialog, which))
                .setNegativeButton(android.R.string.cancel, MessagesFragment::dismissDialog)
                .show();
    }
    /**
     * Yes goes to openStoreListing; No dismisses and asks why the user is not reviewing.
     */
    private void askForReview() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AlertDialogs.showDialog(activity,
                getString(R.string.ask_for_review_dialog_title),
                getString(R.string.ask_for_review_dialog_message, getString(R.string.app_name)),
                getString(R.string.yes), (dialog, which) -> onRateClicked(activity, dialog, which),
                null, null,
                getString(R.string.no), (dialog, which) -> onRateDeclined(dialog, which));

    }

    /**
     * Looks up the installing package, using getInstallSourceInfo on API 30+ and the older call
     * below that. Any lookup failure leaves installer null, and nullToEmpty keeps the switch from
     * throwing on null, so an unknown or missing installer reaches the default branch.
     */
    private void openStoreListing(FragmentActivity activity) {
        String packageName = activity.getPackageName();
        String installer = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = activity.getPackageManager().getInstallSourceInfo(packageName).getInstallingPackageName();
            } else {
                //noinspection deprecation
                installer = activity.getPackageManager().getInstallerPackageName(packageName);
            }
        } catch (Exception ignored) {}
        switch (StringUtils.nullToEmpty(installer)) {
            case "com.huawei.appmarket":
                Intent huaweiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                try {
                    startActivity(huaweiIntent);
                    preferences.setAskReview(false);
                } catch (Exception ignored) {

                }
                break;
            // The labelled installer and every unmatched one share this branch.
            case "com.android.vending":
            default:
                // Use the in-app review flow
                ReviewManager reviewManager = ReviewManagerFactory.create(activity);
                reviewManager
                        .requestReviewFlow()
                        .addOnCompleteListener(task -> launchReviewFlow(reviewManager, activity, task));
                break;
        }
    }

    /**
     * Returns when detached. Yes opens the feedback dialog; No clears ask-review.
     */
    private void askWhyNotReviewing() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        AlertDialogs.showDialog(context,
                getString(R.string.ask_why_not_reviewing_dialog_title),
                getString(R.string.ask_why_not_reviewing_dialog_message),
                getString(R.string.yes), (dialog, which) -> onWhyNotYes(dialog, which),
                null, null,
                getString(R.string.no), (dialog, which) -> onFeedbackDeclined(dialog, which));
    }

    /**
     * Needs the binding from onCreateView; called before then, binding is null and this throws.
     */
    public String getOriginalMessageId() {
        return binding.sendFieldView.getOriginalMessageId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than with the view, so loaded pages survive view recreation.
        adapter = new GarvidorMessagesAdapter(getLifecycle(), messageClickListener, sendFieldProvider);
        // Scoped to the activity, so the view model and its stream outlive this fragment;
        // selectChannel keeps the existing stream when the channel is unchanged.
        MessagesViewModel vm = new ViewModelProvider(this.requireActivity(), viewModelFactory).get(MessagesViewModel.class);
        vm.selectChannel(presenter.getChannel());
        adapter.addLoadStateListener(scrollHandler);
        if (vm.messages != null) {
            // Delivered on the main thread, where the adapter is used.
            messagesSubscription = vm.messages
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showMessages, MessagesFragment::logFlowableError);
        }
        // Filters run in order: the channel is blank, ask-review is true, and the last request is
        // older than three days. concatMapSingle runs each lookup in turn and keeps their order.
        reviewPromptSubscription = itemCountChanges
                .filter(this::isChannelBlank)
                .concatMapSingle(this::loadAskForReview)
                .filter(MessagesFragment::passThrough)
                .concatMapSingle(this::loadLastReviewRequestTime)
                .filter(MessagesFragment::isOlderThanThreeDays)
                .debounce(1, TimeUnit.SECONDS,
                        Schedulers.computation())
                .concatMapSingle(this::fetchMessageCount)
                .distinctUntilChanged()
                .filter(MessagesFragment::isReviewEligibleCount)
                .doOnNext(this::recordReviewRequestTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showReviewPrompt, Timber::e);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String channel = presenter.getChannel();
        // A blank channel with no channels listed clears the title. Otherwise the title is set to the
        // resolved channel title.
        if (StringUtils.isBlank(channel) && !presenter.hasChannels()) {
            presenter.showTitle(null);
        } else {
            presenter.showTitle(titleResolver.resolveTitle(getContext(), channel));
        }
        binding = FragmentChatBinding.inflate(inflater, container, false);
        binding.sendFieldView.setAttachButtonClickListener(this::showAttachSheet);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Without a message stream in the view model no source subscription was made.
        if (messagesSubscription != null) {
            messagesSubscription.dispose();
        }
        // Always created in onCreate, so it is non-null here; disposing it keeps a pending
        // debounce or count request from opening a dialog after destroy.
        reviewPromptSubscription.dispose();
        // Dropped only after the streams that feed it are disposed.
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Activity activity = this.getActivity();
        if (activity != null) {
            // Removes the listener added in onViewCreated, so a new view does not leave a second
            // one behind.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        adapter.removeLoadStateListener(scrollHandler);
        // The list lets go of the adapter. The adapter, fed by the stream made in onCreate, stays
        // for a view made again (from the back stack) and is cleared in onDestroy.
        binding.messagesRecyclerView.setAdapter(null);
        // The presenter stops calling showSnackbar once the view is gone; onViewCreated attaches
        // it again.
        presenter.attachSnackbarListener(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.sendFieldView.setChannel(presenter.getChannel());
        binding.messagesRecyclerView.setLayoutManager(new GarvidorMessagesLayoutManager(getContext()));
        // RecyclerView may skip relayout of itself when item changes do not change its own size.
        binding.messagesRecyclerView.setHasFixedSize(true);
        binding.messagesRecyclerView.setAdapter(adapter);
        // A successful touch action needs no handling here; errors are logged.
        MessageTouchHelper.attach(binding.messagesRecyclerView, new MessageTouchHelper.Handler(adapter, new ResultCallback<GarvidorMessage>() {
            @Override
            public void onSuccess(GarvidorMessage result) {

            }

            @Override
            public void onError(Throwable throwable) {
                Timber.e(throwable);

            }
        }));
        presenter.attachSnackbarListener(this);
        registerLayoutListener();
    }
    @Override
    public void showSnackbar(int resId) {
        // Anchored to chatContainer, so the view must exist when the presenter calls this.
        final Snackbar snackbar = Snackbar.make(binding.chatContainer, resId, Snackbar.LENGTH_LONG);
        snackbar.show();
        snackbarRef = new WeakReference<>(snackbar);
    }

    public static class AttachBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
        /**
         * The presenter is held weakly and not put in the arguments, so the sheet does not keep it
         * alive and a sheet recreated by the system has no presenter.
         */
        public static AttachBottomSheet newInstance(MessagingPresenter presenter) {

            AttachBottomSheet fragment = new AttachBottomSheet();
            fragment.presenterRef = new WeakReference<>(presenter);
            return fragment;
        }

        private WeakReference<MessagingPresenter> presenterRef;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // All four actions share this sheet's onClick.
            View view = inflater.inflate(R.layout.sheet_bottom_attach, container, false);
            view.findViewById(R.id.action_attach_gallery).setOnClickListener(this);
            view.findViewById(R.id.action_attach_camera).setOnClickListener(this);
            view.findViewById(R.id.action_attach_txt).setOnClickListener(this);
            view.findViewById(R.id.action_attach_pdf).setOnClickListener(this);

            return view;
        }

        @Override
        public void onClick(View v) {
            // A sheet the system made again (e.g. on rotation) has no presenter reference.
            MessagingPresenter presenter = presenterRef != null ? presenterRef.get() : null;
            if(presenter != null) {
                // Maps the tapped view's id to an AttachmentSourceType; any other id selects
                // nothing.
                int id = v.getId();
                if (id == R.id.action_attach_gallery) {
                    presenter.selectAttachment(AttachmentSourceType.GALLERY);
                } else if (id == R.id.action_attach_camera) {
                    presenter.selectAttachment(AttachmentSourceType.CAMERA);
                } else if (id == R.id.action_attach_txt) {
                    presenter.selectAttachment(AttachmentSourceType.TEXT);
                } else if (id == R.id.action_attach_pdf) {
                    presenter.selectAttachment(AttachmentSourceType.PDF);
                }
            }
            // The sheet closes on every click, even when no presenter is left.
            dismiss();
        }
    }
}
