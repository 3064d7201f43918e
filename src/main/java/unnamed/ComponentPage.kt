/*
 * Shows and hides a component's pages as child fragments of the host fragment, picking the
 * landscape or portrait page from the current configuration. displayPage drops the page of the
 * other orientation and creates and adds the current one when none is held. It also schedules
 * hideDefault after that orientation's delay in seconds. hidePage removes both pages unless a
 * different target is asked for. All adds and removes go through TransactionHelper, which collects
 * them per parent fragment into one transaction committed on a later main-loop pass.
 */
package unnamed

import android.content.res.Configuration
import com.mivarex.mira.R
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.mivarex.mira.liveplay.base.component.base.page.ComponentDialog
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment

abstract class ComponentPage(private val fragment: Fragment) : BaseComponent(fragment) {
	object TransactionHelper {
		// Shares one transaction per parent fragment until the posted commit has run
		fun obtainTransaction(parent: Fragment): FragmentTransaction? {
			var transaction = getTransactions()[parent];
			if (transaction == null) {
				Logger2.debug(TAG, "create")
				// If beginTransaction throws, the error is logged and null is returned, so the
				// callers' ?. add and remove calls do nothing.
				try {
					transaction = parent.childFragmentManager.beginTransaction();
					getTransactions()[parent] = transaction;
					// The commit is posted rather than run now, so every add or remove requested
					// on the main thread before it runs joins the same transaction. Empty
					// transactions are skipped, and the slot is cleared either way.
					getMainHandler().post {
						if (transaction!!.isEmpty.not()) {
							Logger2.debug(TAG, "commit")
							transaction!!.commitAllowingStateLoss();
						}
						// Clearing the slot lets the next request begin a fresh transaction.
						// commitAllowingStateLoss lets the commit run even after the parent's
						// state has been saved.
						getTransactions()[parent] = null;
					}
				} catch (e: Exception) {
					Logger2.error(TAG, e);
				}
			} else {
				Logger2.debug(TAG, "update")
			}
			return transaction;
		}
	}

	companion object {
		private val TAG = ComponentPage::class.java.simpleName
		/**
		 * Keyed by parent fragment; entries are set to null rather than removed, so each parent
		 * stays a key in the map.
		 */
		private val transactionCache = HashMap<Fragment, FragmentTransaction?>();

		fun getTransactions(): HashMap<Fragment, FragmentTransaction?> {
			return transactionCache;
		}

		private var mainHandler = Handler(Looper.getMainLooper())


		fun getTag(): String {
			return TAG;
		}

		fun getMainHandler(): Handler {
			return mainHandler;
		}


		@JvmStatic
		fun showDefault(page: ComponentPage) {
			page.displayPage(null);
		}

		@JvmStatic
		fun hideDefault(page: ComponentPage) {
			page.hidePage(null);
		}
	}

	protected var portraitPage: Displayable? = null
	protected var landscapePage: Displayable? = null
	/**
	 * Set by displayPage once the host check passes, and cleared only by hidePage.
	 */
	var isDisplayed = false;
	// Pages are supported in both orientations unless a component says otherwise (RecordComponent2
	// relies on this default; CapturePage and others override it).
	open fun isPortraitSupported(): Boolean = true
	open fun isLandscapeSupported(): Boolean = true
	/** whether the page has an extended form (none of the pages in the build has) */
	open fun hasExtendedMode(): Boolean = false
	abstract protected fun createPortraitPage(): Displayable?;
	abstract protected fun createLandscapePage(): Displayable?;

	private var target: DeviceChannelPair? = null;
	override fun getFragment(): Fragment {
		return fragment;
	}

	open fun getPortraitDelay(): Int {
		return portraitDelay;
	}

	/**
	 * Never assigned here, so both base delays are 0 and pages never auto-hide unless a subclass
	 * overrides the getters.
	 */
	private var portraitDelay: Int = 0;

	open fun isVisible(): Boolean {
		return visible;
	}

	private var visible: Boolean = false
	open fun getLandscapeDelay(): Int {
		return landscapeDelay;
	}

	private var landscapeDelay: Int = 0;
	open fun isPortraitEnabled(): Boolean {
		return portraitEnabled;
	}

	private var portraitEnabled: Boolean = false;
	open fun isLandscapeEnabled(): Boolean {
		return landscapeEnabled;
	}

	private var landscapeEnabled: Boolean = false;

	/**
	 * Returns without any change while the fragment has no host. The target is stored so hidePage
	 * can later refuse a request for a different target.
	 */
	open fun displayPage(pageTarget: DeviceChannelPair?) {
		val fragment = getFragment();
		if (fragment.host == null) {
			return
		}
		Logger2.debug(TAG) { "displayPage ${javaClass.simpleName} $fragment" };
		target = pageTarget;
		isDisplayed = true;
		val resources = fragment.resources
		val configuration = resources.configuration;
		// Example: rotating to landscape while a portrait page is held removes the portrait
		// fragment, creates and adds the landscape page, then gives it the old portrait page
		// through setTransitionFrom.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			val pop = portraitPage;
			if (pop != null) {
				hideFragment(pop);
				portraitPage = null;
			}

			val landscapePage = landscapePage;
			if (landscapePage == null) {
				val lp = createLandscapePage();
				this.landscapePage = lp;
				if (lp != null) {
					lp.setLandscape(true)
					lp.setPage(this);
					lp.show();
					displayFragment(lp)
					if (pop != null) {
						lp.setTransitionFrom(pop);
					}
				}
			} else {
				// A repeat call in the same orientation keeps the held page but hides it through
				// Displayable.hide when it is shown, while the hide timer below is still
				// restarted.
				if (landscapePage.isShown) {
					landscapePage.hide();
				}
			}
			// Any pending auto-hide is cancelled first, so only one timer runs. With
			// getLandscapeDelay() = 4, hideDefault runs 4000 ms later and passes a null target,
			// which always passes hidePage's target check.
			hideRunnable?.let { baseView.removeCallbacks(it) }
			if (this.landscapePage != null) {
				val delay = getLandscapeDelay();
				if (delay > 0) {
					hideRunnable = Runnable { hideDefault(this@ComponentPage) }
					baseView.postDelayed(hideRunnable, delay * 1000L)
				}
			}
		} else {
			// Any orientation other than landscape, including undefined, takes this portrait
			// branch.
			val lp = landscapePage;
			if (lp != null) {
				hideFragment(lp);
				landscapePage = null;
			}
			if (portraitPage == null) {
				val pp = createPortraitPage();
				portraitPage = pp;
				if (pp != null) {
					pp.setLandscape(false)
					pp.setPage(this);
					pp.show();
					displayFragment(pp)
					if (lp != null) {
						pp.setTransitionFrom(lp);
					}
				}
			} else {
				if (portraitPage!!.isShown) {
					portraitPage!!.hide();
				}
			}
			hideRunnable?.let { baseView.removeCallbacks(it) }
			if (this@ComponentPage.portraitPage != null) {
				val delay = getPortraitDelay();
				if (delay > 0) {
					hideRunnable = Runnable { hideDefault(this@ComponentPage) }
					baseView.postDelayed(hideRunnable, delay * 1000L)
				}
			}
		}
	}

	private fun displayFragment(page: Displayable) {
		Logger2.debug(TAG, "displayFragment ${page.javaClass.simpleName}");
		val fragment = getFragment();
		// Nothing is added while the host fragment is not added. A page that is neither
		// ComponentFragment nor ComponentDialog is never added but is still held. Fragments go
		// into the component layout container, while dialogs are added without a container, tagged
		// by class name.
		if (fragment.isAdded) {
			if (page is ComponentFragment) {
				TransactionHelper.obtainTransaction(fragment)?.add(R.id.live_play_component_layout, page);
			} else if (page is ComponentDialog) {
				TransactionHelper.obtainTransaction(fragment)?.add(page, page.javaClass.simpleName);
			}
		}
	}

	/**
	 * A non-null target different from the stored one is refused with a warning. A null or
	 * matching target clears the target, cancels the timer and removes both pages.
	 */
	fun hidePage(pageTarget: DeviceChannelPair?) {
		Logger2.debug(TAG) { "hidePage ${javaClass.simpleName} ${getFragment()}" };
		val requested = pageTarget;
		val t = this.target;
		if (requested != null && t != null && t != requested) {
			Logger2.warn(TAG) { "hidePage ${javaClass.simpleName} ${getFragment()} target mismatch" };
			return;
		}
		target = null;
		isDisplayed = false;
		hideRunnable?.let { baseView.removeCallbacks(it) }
		hideRunnable = null;

		val pp = this.portraitPage;
		if (pp != null) {
			hideFragment(pp);
			portraitPage = null;
		}
		val lp = this.landscapePage;
		if (lp != null) {
			hideFragment(lp);
			landscapePage = null;
		}
	}

	private fun hideFragment(page: Displayable) {
		Logger2.debug(TAG, "hideFragment ${page.javaClass.simpleName}");
		val fragment = getFragment();
		if (fragment.isAdded) {
			// The page must be a Fragment or the cast throws; nothing is removed while the host
			// fragment is not added.
			TransactionHelper.obtainTransaction(fragment)?.remove(page as Fragment);
		}
	}

	/**
	 * Holds the pending auto-hide so that a later display or hide can cancel it.
	 */
	private var hideRunnable: Runnable? = null

}
