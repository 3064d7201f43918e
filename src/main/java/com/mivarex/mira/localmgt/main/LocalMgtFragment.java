/*
 * Drives the management tab page: it inflates the layout, finds and binds its rows and buttons,
 * and sends every tap to another screen, a web page, a dialog or a login call. Which rows show is
 * worked out in refreshViewState from the current account type and a few global config flags. The
 * logout and exit actions run an asynchronous logout request behind a confirmation dialog. The
 * fragment also serves as the view for GuestLoginPresenter, which reports back through the onLogin
 * and onUpgrade callbacks at the bottom. Setup happens in onViewCreated, refreshes happen in
 * onResume and on UpdateMyTabEvent, and onPause and onDestroyView undo the listener, binding and
 * EventBus registration.
 */
package com.mivarex.mira.localmgt.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.moblie.deviceupdate.DeviceUpdate;
import com.mivarex.mira.R;
import com.mivarex.mira.accountmgt.AccountMgtActivity;
import com.mivarex.mira.accountmgt.terminalbind.AccountSafeActivity;
import com.mivarex.mira.discovery.CommonWebActivity;
import com.mivarex.mira.guest.GuestLoginContract;
import com.mivarex.mira.guest.GuestLoginPresenter;
import com.mivarex.mira.localmgt.about.AboutActivity;
import com.mivarex.mira.localmgt.confwifi.GatherWifiInfoActivity;
import com.mivarex.mira.localmgt.flow.FlowActivity;
import com.mivarex.mira.localmgt.set.SetActivity;
import com.mivarex.mira.message.wish.WishActivity;
import com.mivarex.mira.qrcode.activity.ScanReportActivity;
import com.mivarex.mira.test.TestActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseFragment;
import com.videogo.arouter.reactnative.ShareReactService;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.constant.H5URL;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.ThreadManager;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.TitleBar;
import com.videogo.widget.UserTransferringDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.AppManager;
import unnamed.CameraCacheManager;
import unnamed.GlobalVariable;
import unnamed.LocalInfo;
import unnamed.LoginGroup;
import unnamed.LoginRequest;
import unnamed.LogEvent;
import unnamed.LogoutQuitGroup;
import unnamed.MediaStateManager;
import unnamed.PreferenceKeys;
import unnamed.RefreshShareCountEvent;
import unnamed.TransferListener;
import unnamed.TransferTask;
import unnamed.UiLayoutHelper;
import unnamed.AccountTypeHelper;
import unnamed.VisitorGroup;

/**
 * 管理Tab,设置页面
 */
public class LocalMgtFragment extends BaseFragment implements GuestLoginContract.GuestLoginView {
	private TitleBar titleBar;
	// 图片管理
	private ViewGroup imageManageLayout;
	// 帐号管理
	private ViewGroup accountManageLayout;
	// 帐号安全
	private ViewGroup accountSafeLayout;
	// 分享管理
	private ViewGroup shareManageLayout;
	// 设置
	private ViewGroup settingLayout;
	// Wi-Fi配置layout
	private ViewGroup wifiConfigLayout;
	// 数据统计
	private ViewGroup statisticsLayout;
	// 常见问题
	private ViewGroup faqLayout;
	// 使用帮助
	private ViewGroup helpLayout;
	// 意见和建议
	private ViewGroup wishLayout;
	// 联系客服
	private ViewGroup customerServiceLayout;
	// 关于
	private ViewGroup aboutLayout;

	/**
	 * Bound by ButterKnife rather than findViewById, so it is only usable between the bind in
	 * onViewCreated and unbind in onDestroyView; it is also grouped into visitorLoginViews.
	 */
	@BindView(R.id.login_button)
	Button mLoginButton;

	// 设置界面新功能提醒
	private View settingLayoutNotice;
	// 常见问题新功能提醒
	private View faqLayoutNotice;

	// 帐号注销
	private Button logoutButton;
	// 应用退出
	private Button quitButton;
	// 图片管理层新功能提醒
	private View imgManageDot;
	// 访客按钮
	private Button visitorLoginButton;
	// 访客登录模式提示
	private BottomLineTextView visitorLoginModeTipsView;

	/**
	 * ButterKnife-bound row that opens the scan report screen through the shared click listener.
	 */
	@BindView(R.id.reset_device_password_layout)
	ViewGroup mResetDevicePasswordLayout;
	// 退出访客模式按钮
	private Button quitVisitorModeButton;
	// 成为正式用户按钮
	private Button becomeOfficialUserButton;
	// 成为正式用户提示view
	private TextView becomeOfficialUserHint;

	/**
	 * Handle returned by ButterKnife.bind, kept so onDestroyView can release the bound views.
	 */
	private Unbinder unbinder;

    // 应用配置
    LocalInfo appConfig;
	// 传输更新事件处理
	private Handler handler;

	// 软件帮助的url
	String lastHelpUrl;

	/**
	 * Keeps the logout and quit buttons together so refreshViewState can give both the same
	 * visibility, shown only for account type 8.
	 */
	private LogoutQuitGroup logoutViews;
	/**
	 * Groups the login button, guest login button and guest tips text, shown only when the account
	 * type is 1 or 2.
	 */
	private LoginGroup visitorLoginViews;
	/**
	 * Groups the quit-guest-mode button, become-official button and its hint, shown only for
	 * account type 4.
	 */
	private VisitorGroup officialUserViews;

	/**
	 * Created with this fragment as its view, so login results arrive through onLoginFailed,
	 * onLoginSucceeded and onUpgradeRequired below.
	 */
	private GuestLoginPresenter presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself;
		// container is used only for layout params.
		return inflater.inflate(R.layout.localmgt_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The presenter must exist before any click can reach onClickView, which calls
		// presenter.login().
		presenter = new GuestLoginPresenter(this, getContext());

		// Must run before the groups at 192 and the listeners at 366 and 368, which use the
		// ButterKnife-bound fields mLoginButton and mResetDevicePasswordLayout.
		unbinder = ButterKnife.bind(this, view);

		// From here UpdateMyTabEvent posts reach onEventMainThread; the matching unregister is in
		// onDestroyView.
		EventBus.getDefault().register(this);

		// getView() returns the view that onCreateView just produced, so these lookups search the
		// same tree as the view parameter.
		titleBar = getView().findViewById(R.id.title_bar);
		imageManageLayout = getView().findViewById(R.id.image_manage_layout);
		accountManageLayout = getView().findViewById(R.id.account_manage_layout);
		accountSafeLayout = getView().findViewById(R.id.account_safe_layout);
		shareManageLayout = getView().findViewById(R.id.share_manage_layout);
		settingLayout = getView().findViewById(R.id.setting_layout);
		wifiConfigLayout = getView().findViewById(R.id.wifi_config_layout);
		// Hidden at once even though it still gets the shared listener at 356; nothing later in
		// this fragment makes it visible again.
		wifiConfigLayout.setVisibility(View.GONE);
		statisticsLayout = getView().findViewById(R.id.statistics_layout);
		faqLayout = getView().findViewById(R.id.faq_layout);
		faqLayoutNotice = getView().findViewById(R.id.faq_layout_notice);
		helpLayout = getView().findViewById(R.id.help_layout);
		wishLayout = getView().findViewById(R.id.wish_layout);
		customerServiceLayout = getView().findViewById(R.id.customer_service_layout);
		aboutLayout = getView().findViewById(R.id.about_layout);
		logoutButton = getView().findViewById(R.id.logout_button);
		quitButton = getView().findViewById(R.id.quit_button);
		settingLayoutNotice = getView().findViewById(R.id.setting_layout_notice);
		imgManageDot = getView().findViewById(R.id.img_manage_dot);
		visitorLoginButton = getView().findViewById(R.id.visitor_login_btn);
		visitorLoginModeTipsView = getView().findViewById(R.id.visitor_login_mode_tips_tv);
		quitVisitorModeButton = getView().findViewById(R.id.quit_visitor_mode_btn);
		becomeOfficialUserButton = getView().findViewById(R.id.become_official_user_btn);
		becomeOfficialUserHint = getView().findViewById(R.id.become_official_user_hint);
		logoutViews = new LogoutQuitGroup(logoutButton, quitButton);
		visitorLoginViews = new LoginGroup(mLoginButton, visitorLoginButton, visitorLoginModeTipsView);
		officialUserViews = new VisitorGroup(quitVisitorModeButton, becomeOfficialUserButton, becomeOfficialUserHint);


		// The no-argument Handler attaches to the looper of the calling thread, which is the main
		// thread here, so work posted from the transfer callbacks in onResume runs where views may
		// be touched.
		handler = new Handler();

		// appConfig has to be assigned before refreshRedDots, which reads its update and new-image
		// flags.
		appConfig = LocalInfo.getInstance();
		refreshRedDots();

		titleBar.setTitle(R.string.localmgt_management_txt);
		// One listener serves every row and dispatches on the clicked view's id; tracked rows log
		// their own event code before navigating.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.logout_button: {
						showConfirmDialog(R.string.localmgt_logout_user_txt);

						break;
					}
					case R.id.quit_button: {
						OblatixLog.log(new LogEvent(150008));
						// 询问框
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(R.string.exit_tip);
						builder.setPositiveButton(R.string.hc_public_confirm, new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
								// The waiting dialog stays up until the exit logout request
								// answers.
								showWaitingDialog();
								// 应用退出要做注销
								LoginRequest.logoutForExit(getContext()).asyncRemote(new AsyncListener() {
									@Override
									public void onResult(Object result, From from) {
										dismissWaitingDialog();
										AppManager appManager = AppManager.getInstance();
										ThreadManager.shutdown();
										ImageLoader.getInstance().destroy();
										MediaStateManager mediaStateManager = MediaStateManager.getInstance();
										mediaStateManager.getContext().unregisterReceiver(mediaStateManager.getReceiver());
										mediaStateManager.stopSound();
										mediaStateManager.getSoundPool().release();
										// CookieSyncManager.getInstance needs createInstance to
										// have been called first, so this call comes before the
										// sync at 234.
										CookieSyncManager.createInstance(appManager.context);
										CookieManager.getInstance().removeAllCookie();
										CookieSyncManager.getInstance().sync();
										// Each SDK handle is cleaned up only when it was created.
										if (appManager.streamSdk != null) {
											appManager.streamSdk.finit();
										}
										if (appManager.netSdk != null) {
											appManager.netSdk.NET_DVR_Cleanup();
										}
										DeviceUpdate.getInstance().unInit();
										ActivityStack.getInstance().finishAll();
										ActivityStack.getInstance().activityStack.clear();
										Process.killProcess(Process.myPid());
									}
								});
							}
						});
						// An empty handler is enough, because AlertDialog dismisses itself when
						// either button is pressed.
						builder.setNegativeButton(R.string.hc_public_cancel, new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
							}
						});
						builder.show();
						break;
					}
					case R.id.image_manage_layout: {
						OblatixLog.log(new LogEvent(150001));
						ARouter.getInstance().build("/album/list").navigation();
						break;
					}
					case R.id.account_manage_layout:
						OblatixLog.log(new LogEvent(150002));
						Intent accountMgtIntent = new Intent(getContext(), AccountMgtActivity.class);
						startActivity(accountMgtIntent);
						break;
					case R.id.setting_layout: {
						OblatixLog.log(new LogEvent(150003));
						Intent settingIntent = new Intent(getContext(), SetActivity.class);
						startActivity(settingIntent);
						break;
					}
					case R.id.share_manage_layout: {
						// ARouter returns the service registered at this path, or null when none
						// is found, in which case the tap does nothing.
						ShareReactService shareReactService = (ShareReactService) ARouter.getInstance().build("/reactnative/share/service").navigation();
						if (shareReactService != null) {
							shareReactService.gotoMyShare(getContext());
						}
						break;
					}
					case R.id.account_safe_layout:
						OblatixLog.log(new LogEvent(150019));
						Intent accountSafeIntent = new Intent(getContext(), AccountSafeActivity.class);
						startActivity(accountSafeIntent);
						break;
					case R.id.wifi_config_layout: {
						Intent wifiConfigIntent = new Intent(getContext(), GatherWifiInfoActivity.class);
						// beforeStartActivity runs before these two launches only; the other rows
						// start their activity directly.
						beforeStartActivity();
						startActivity(wifiConfigIntent);
						break;
					}

					case R.id.statistics_layout: {
						Intent statisticsIntent = new Intent(getContext(), FlowActivity.class);
						startActivity(statisticsIntent);
						break;
					}
					case R.id.faq_layout:
						OblatixLog.log(new LogEvent(150020));
						Intent intent4 = new Intent(getContext(), CommonWebActivity.class);
						// The web page URL is the server address from LocalInfo plus the FAQ path;
						// the extras let the web view go back and set a fixed title.
						intent4.putExtra("com.videogo.EXTRA_URL", appConfig.getServerAddress() + H5URL.FAQ);
						intent4.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
						intent4.putExtra("forceTitleRes", R.string.localmgt_faq_txt);
						startActivity(intent4);

						// Records that the FAQ row has been opened, written right after the
						// launch.
						PreferenceKeys.FAQ_CLICKED.setValue(Boolean.TRUE);

						break;
					case R.id.help_layout: {
						OblatixLog.log(new LogEvent(150004));
						Intent usingHelpIntent = new Intent(getContext(), CommonWebActivity.class);
						// The help URL is built the same way as the FAQ one and also kept in
						// lastHelpUrl.
						lastHelpUrl = appConfig.getServerAddress() + H5URL.HELP;
						usingHelpIntent.putExtra("com.videogo.EXTRA_URL", lastHelpUrl);
						usingHelpIntent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
						usingHelpIntent.putExtra("forceTitleRes", R.string.localmgt_help_txt);
						startActivity(usingHelpIntent);

						break;
					}
					case R.id.customer_service_layout:

						Intent customerServiceIntent = new Intent(getContext(), CustomerServiceActivity.class);
						beforeStartActivity();
						startActivity(customerServiceIntent);
						break;

					case R.id.wish_layout:
						OblatixLog.log(new LogEvent(150005));
						startActivity(new Intent(getContext(), WishActivity.class));
						break;
					case R.id.about_layout: {
						OblatixLog.log(new LogEvent(150006));
						Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
						startActivity(aboutIntent);
						break;
					}
					case R.id.login_button: {
						// Clears the stored account and token before opening the login screen,
						// matching the guest login path at 446.
						GlobalVariable.loginAccount.update((String) null);
						GlobalVariable.loginToken.update((String) null);

						ActivityUtils.goToLogin((Context) getActivity());
						break;
					}
					case R.id.reset_device_password_layout: {
						Intent scanReport = new Intent(getContext(), ScanReportActivity.class);
						startActivity(scanReport);
					}
					default:
						break;
				}
			}
		};
		// Attaches the shared listener to every row and button; the account-related rows may later
		// be hidden by refreshViewState, but their listener stays attached.
		imageManageLayout.setOnClickListener(clickListener);
		accountManageLayout.setOnClickListener(clickListener);
		accountSafeLayout.setOnClickListener(clickListener);
		settingLayout.setOnClickListener(clickListener);
		wifiConfigLayout.setOnClickListener(clickListener);
		statisticsLayout.setOnClickListener(clickListener);
		faqLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		wishLayout.setOnClickListener(clickListener);
		customerServiceLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		quitButton.setOnClickListener(clickListener);
		mLoginButton.setOnClickListener(clickListener);
		shareManageLayout.setOnClickListener(clickListener);
		mResetDevicePasswordLayout.setOnClickListener(clickListener);

		// The test button gets its own listener and is then hidden straight away at 377.
		Button testBtn = getView().findViewById(R.id.test_btn);
		testBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchActivity(TestActivity.class);
			}
		});
		testBtn.setVisibility(View.GONE);
	}

	// 刷新软件更新的红点以及图片管理的红点
	private void refreshRedDots() {
		// Each flag maps straight to its dot: true shows it, false removes it. This runs in
		// onViewCreated and again in every onResume, so the dots follow the LocalInfo flags
		// whenever the page comes back.
		if (appConfig.hasSoftwareUpdate) {
			settingLayoutNotice.setVisibility(View.VISIBLE);
		} else {
			settingLayoutNotice.setVisibility(View.GONE);
		}
		if (appConfig.hasNewImages) {
			imgManageDot.setVisibility(View.VISIBLE);
		} else {
			imgManageDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Recomputes which rows show for the current account type. For example, type 8 shows logout,
	 * quit and, if terminal binding is on, account safety, and hides both guest groups; type 4
	 * shows the guest-mode buttons and hides logout and quit; types 1 and 2 show the login group.
	 * Config flags are applied last, so they can hide a row that an earlier step showed.
	 */
	final void refreshViewState() {
		Integer accountType = AccountTypeHelper.getAccountType();
		// Each call leaves the decision to UiLayoutHelper, based on the account type and the value
		// passed as the third argument.
		UiLayoutHelper.setVisibilityByMask(accountType, shareManageLayout, UiLayoutHelper.getSmallMargin());
		UiLayoutHelper.setVisibilityByMask(accountType, accountManageLayout, UiLayoutHelper.getMediumMargin());
		UiLayoutHelper.setVisibilityByMask(accountType, settingLayout, UiLayoutHelper.getLargePadding());
		UiLayoutHelper.setVisibilityByMask(accountType, mLoginButton, UiLayoutHelper.getLineCount());
		UiLayoutHelper.setVisibilityByMask(accountType, wishLayout, UiLayoutHelper.getMediumPadding());

		// 帐号注销与应用退出只在账号类型8下显示
		int logoutVisibility = accountType == 8 ? View.VISIBLE : View.GONE;
		logoutViews.getLogoutBtn().setVisibility(logoutVisibility);
		logoutViews.getQuitBtn().setVisibility(logoutVisibility);
		// 访客模式相关按钮只在账号类型4下显示
		int visitorVisibility = accountType.intValue() == 4 ? View.VISIBLE : View.GONE;
		officialUserViews.getQuitVisitorBtn().setVisibility(visitorVisibility);
		officialUserViews.getBecomeOfficialTips().setVisibility(visitorVisibility);
		officialUserViews.getBecomeOfficialBtn().setVisibility(visitorVisibility);
		// 访客 与 登录
		int quickAddMode = AccountTypeHelper.getQuickAddMode();
		// The type is read again here; only 1 and 2 show the login and guest buttons, and then
		// quickAddMode decides the guest part.
		int currentType = AccountTypeHelper.getAccountType();
		if (currentType == 1 || currentType == 2) {
			visitorLoginViews.setButtonsVisibility(View.VISIBLE);
			visitorLoginViews.setGuestVisibility(quickAddMode);
		} else {
			visitorLoginViews.setButtonsVisibility(View.GONE);
		}

		// A null preference counts as off, so account safety shows only for type 8 with an
		// explicit true.
		Boolean terminalBind = PreferenceKeys.TERMINAL_BIND_ENABLE.getValue();
		accountSafeLayout.setVisibility(accountType == 8 && terminalBind != null &&
				terminalBind ? View.VISIBLE : View.GONE);

		// These checks run after the masks above, so a hidden result here wins over any visibility
		// set earlier.
		if (Config.hideWishAndHelp) {
			wishLayout.setVisibility(View.GONE);
			helpLayout.setVisibility(View.GONE);
		}


		// FAQ hides only when restriction is on and FAQ is not enabled; restrictFaq true with
		// faqEnabled true keeps it.
		if (Config.restrictFaq && !Config.faqEnabled) {
			faqLayout.setVisibility(View.GONE);
		}
		// The simplified menu hides FAQ, wish and help no matter which flags came before.
		if (Constant.simplifiedMenu) {
			faqLayout.setVisibility(View.GONE);
			wishLayout.setVisibility(View.GONE);
			helpLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * ButterKnife attaches this method to the five ids during bind in onViewCreated, separately
	 * from the shared listener.
	 */
	@OnClick({R.id.visitor_login_btn, R.id.quit_visitor_mode_btn,
			R.id.become_official_user_btn, R.id.visitor_login_mode_tips_tv, R.id.become_official_user_hint})
	public void onClickView(View view) {
		switch (view.getId()) {
			case R.id.visitor_login_btn:
				// Clears any stored credentials so the presenter logs in as a fresh guest; the
				// outcome comes back through the login callbacks.
				GlobalVariable.loginAccount.update((String) null);
				GlobalVariable.loginToken.update((String) null);
				presenter.login();
				break;
			case R.id.quit_visitor_mode_btn:
				showConfirmDialog(R.string.new_guest_logout_tips);
				break;
			case R.id.become_official_user_btn:
				HcProtocolFragmentDialog.Companion companion = HcProtocolFragmentDialog.Companion;
				// Opens the protocol dialog over the hosting activity, passing -1 as its second
				// argument.
				companion.show(getActivity(),-1);
				break;
			case R.id.become_official_user_hint:
				LocalInfo localInfo = LocalInfo.getInstance();
				String serverAddress = localInfo.getServerAddress();
				// Both tips links open a page under the server address through the common web
				// route, with back navigation allowed and empty post data.
				String url = serverAddress + "/views/terms/devicehelp/touristUpdate.html";
				ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).
						withString("postData", "").navigation();
				break;
			case R.id.visitor_login_mode_tips_tv:
				LocalInfo info = LocalInfo.getInstance();
				String address = info.getServerAddress();
				String loginUrl = address + "/views/terms/devicehelp/touristLogin.html";
				ARouter.getInstance().build("/main/common/web").withString("url", loginUrl).withBoolean("cangoBack", true).
						withString("postData", "").navigation();
				break;
			default:
				break;
		}
	}

	/**
	 * Serves both the logout button and the quit-guest-mode button; only the message differs. The
	 * error and result callbacks do the same steps, so a failed logout request still ends at the
	 * login screen.
	 */
	final void showConfirmDialog(int message) {
		new AlertDialog.Builder(getContext()).setTitle(R.string.localmgt_affirm_exit_txt)
				.setMessage(message)
				// 设置positive按钮
				.setPositiveButton(R.string.localmgt_affirm_txt, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						showWaitingDialog();
						// 统一的账号注销请求
						LoginRequest.logout(getContext()).asyncRemote(new AsyncListener() {
							@Override
							public void onError(Throwable errorInfo) {
								dismissWaitingDialog();
								// Posts a share count of 0 so that subscribers reset their count
								// after logout.
								EventBus.getDefault().post(new RefreshShareCountEvent(0));
								ActivityUtils.goToLogin((Context) getActivity());
								// Re-reads the account type so the rows are correct when the user
								// comes back to this tab.
								refreshViewState();
							}

							@Override
							public void onResult(Object result, From from) {
								dismissWaitingDialog();

								EventBus.getDefault().post(new RefreshShareCountEvent(0));
								ActivityUtils.goToLogin((Context) getActivity());
								refreshViewState();
							}
						});
					}
				}).setNegativeButton(R.string.localmgt_cancel_txt, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
			}
		}).show();
	}

	// 用于更新只需局部更新的页面(common)
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateMyTabEvent event) {
		// ThreadMode.MAIN delivers the event on the main thread, so views can be updated directly.
		refreshViewState();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshViewState();
		refreshRedDots();
		// The listener is installed in onResume and cleared in onPause, so transfer events can
		// only touch this page's views while it is in the foreground; setting it replaces any
		// listener held before.
		CameraCacheManager.getInstance().listener = new TransferListener() {

			@Override
			public void onTaskStart(final TransferTask task) {
			}

			@Override
			public void onTaskComplete(final TransferTask task) {
				// Posting through the handler moves the check onto the main thread before the dot
				// view is changed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// When no tasks are left, the cloud download is marked finished and the
						// image dot is shown; the progress callback below does the same check.
						if (CameraCacheManager.getInstance().getTaskCount() == 0) {
							LocalInfo.getInstance().setCloudDownFinished();
							imgManageDot.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onTaskProgress(final TransferTask task, int percent) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (CameraCacheManager.getInstance().getTaskCount() == 0) {
							LocalInfo.getInstance().setCloudDownFinished();
							imgManageDot.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onTaskCancel(TransferTask task) {
			}
		};
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the listener so the cache manager does not call this fragment while it is paused.
		CameraCacheManager.getInstance().listener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding releases the ButterKnife fields; the unregister pairs with the register in
		// onViewCreated.
		unbinder.unbind();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public final void onLoginFailed(int errorCode) {
		// 99991 and 99999 get their own messages; any other code is added to the generic text, so
		// code 1234 shows the login_fail string followed by 1234.
		switch (errorCode) {
			// 网络异常
			case 99991:
				showToast(R.string.login_fail_network_exception);
				break;

			case 99999:
				showToast(R.string.server_exception);
				break;

			default:
				showToast(getString(R.string.login_fail) + errorCode);
		}
	}

	@Override
	public final void onLoginSucceeded() {
		// On a successful guest login, goes to the main screen with true as the second argument.
		ActivityUtils.goToMain(getActivity(), true);
	}


	@Override
	public final void onUpgradeRequired() {

		Activity activity = getActivity();
		// getActivity() is null once the fragment is detached, so no dialog is shown then.
		if (activity == null) {
			return;
		}

		// The launcher needs a support FragmentActivity; cancelling the transfer retries the guest
		// login, and finishing it shows the transfer error toast.
		UserTransferringDialog.Launcher.showDialog((android.support.v4.app.FragmentActivity) activity, new UserTransferringDialog.TransferListener() {
			@Override
			public void onTransferCancel() {
				presenter.login();
			}

			@Override
			public void onTransferDone() {
				showToast(R.string.user_transferring_error);
			}
		});

	}

}
