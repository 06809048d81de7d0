/*
 * Decides whether to show an adaptive banner and, if it does, sizes it, starts the ads SDK once
 * and loads the ad. A click time stored in the "AdTime" preferences gates everything, and within
 * an hour of a click the container is hidden. Otherwise the width in dp comes from the layout or
 * the window, and the height from width bands clamped to the screen. The request waits for the
 * first global layout pass, and a BannerAdListener is attached that writes the click time back to
 * the same preferences.
 */
package app.ui

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import adsclient.AdsInitializer
import adsclient.BackgroundInitTask
import adsclient.ClientConfig
import adsclient.ExecutorInitTask
import adsclient.InitializationListener
import adsinternal.AdapterCreator
import adsinternal.AdsExecutors
import adsinternal.AdsFlags
import adsinternal.AdsLog
import adsinternal.InitSwitches
import android.content.Context
import android.os.Build
import android.os.RemoteException
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.min

class BannerAdLoader(private val context: Context) {
    @Suppress("Deprecation")
    fun loadBanner(adView: AdView, layout: FrameLayout, windowManager: WindowManager, adUnit: String) {
        context.getSharedPreferences("AdTime", Context.MODE_PRIVATE).apply {
            // A missing key yields 0, so a user who never clicked always passes the time check
            // below.
            val adTime = getLong("AdTime", 0)
            //1 * 60 * 60 * 1000 = 1 Stunde
            if (System.currentTimeMillis() > adTime + 1 * 60 * 60 * 1000) {
                val displayMetrics: DisplayMetrics
                val windowMetrics: WindowMetrics

                // The window width in pixels is read here as the fallback for a container not yet
                // laid out; API 30 and later use window metrics, and older versions use the
                // deprecated display metrics.
                val adWidthPixels =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    windowMetrics = windowManager.getCurrentWindowMetrics()

                    windowMetrics.bounds.width()
                } else {
                    displayMetrics = DisplayMetrics()

                    windowManager.defaultDisplay.getMetrics(displayMetrics)

                    displayMetrics.widthPixels
                }.toFloat()

                val width = layout.width.toFloat()
                // Pixels are divided by density to get dp, e.g. an unlaid-out layout on a 1080 px
                // window at density 3.0 gives 360 dp.
                val adWidth = ((if (width == 0f) adWidthPixels else width) /
                        context.resources.displayMetrics.density).toInt()

                val adSize: AdSize = run {
                    // Screen height in dp, or -1 when the display metrics are unavailable
                    val maxHeight = run {
                        val resources = (context.applicationContext ?: context).resources
                        val displayMetrics = resources?.displayMetrics

                        if (displayMetrics != null && resources?.configuration != null) {
                            Math.round(displayMetrics.heightPixels / displayMetrics.density)
                        } else {
                            -1
                        }
                    }


                    if (maxHeight == -1) {
                        AdSize.INVALID
                    } else {
                        // Each width band maps to a banner proportion, e.g. 360 dp takes the last
                        // branch: 360 / 320 * 50 = 56.25, rounded to 56; 700 dp gives 700 / 728 *
                        // 90 ≈ 86.5, rounded to 87.
                        val height = when {
                            adWidth > 655 -> Math.round((adWidth / 728f) * 90)
                            adWidth > 632 -> 81
                            adWidth > 526 -> Math.round((adWidth / 468f) * 60)
                            adWidth > 432 -> 68
                            else -> Math.round((adWidth / 320f) * 50)
                        }

                        // The height is capped at 90 dp and at 15% of the screen height, then
                        // floored at 50 dp, so on a 400 dp screen 87 becomes min(87, min(90, 60))
                        // = 60, and on a 300 dp screen the floor wins and gives 50.
                        AdSize(
                            adWidth,
                            max(
                                min(
                                    height,
                                    min(
                                        90,
                                        Math.round(maxHeight * 0.15f)
                                    )
                                ),
                                50,
                            )
                        )
                    }
                }

                adSize.enabled = true

                val initializer = AdsInitializer.getInstance()
                run initialization@{
                    // The check and the setting of initializing happen under one lock, so only one
                    // caller proceeds and every later call returns here, whether initialization is
                    // still running or done.
                    synchronized(initializer.stateLock) {
                        if (initializer.initializing) {
                            return@initialization
                        }
                        if (initializer.initialized) {
                            return@initialization
                        }
                        initializer.initializing = true
                    }
                    if (context == null) {
                        throw IllegalArgumentException("Context cannot be null.")
                    }
                    synchronized(initializer.settingsLock) {
                        // A RemoteException while connecting or registering is only logged, and
                        // flag setup and initialization still go ahead.
                        try {
                            initializer.connectSettingManager(context)
                            initializer.settingManager.registerInitializationListener(InitializationListener(initializer))
                            initializer.settingManager.registerAdapterCreator(AdapterCreator())
                        } catch (e: RemoteException) {
                            AdsLog.error("MobileAdsSettingManager initialization failed", e)
                        }
                        AdsFlags.initialize(context)
                        // Both off-thread paths need initOffMainThread. The background switch is
                        // checked before the executor switch, and if neither applies,
                        // initialization runs synchronously on the calling thread.
                        if (InitSwitches.backgroundInit.value() as Boolean &&
                            ClientConfig.instance.flagValues.read(AdsFlags.initOffMainThread) as Boolean
                        ) {
                            AdsLog.debug("Initializing on bg thread")
                            AdsExecutors.background.execute(BackgroundInitTask(initializer, context))
                        } else if (InitSwitches.executorInit.value() as Boolean &&
                            ClientConfig.instance.flagValues.read(AdsFlags.initOffMainThread) as Boolean
                        ) {
                            AdsExecutors.shared.execute(ExecutorInitTask(initializer, context))
                        } else {
                            AdsLog.debug("Initializing on calling thread")
                            initializer.startInitialization(context)
                        }
                    }
                }

                // Load the banner once, after the first layout pass
                var initialLayoutComplete = false
                layout.viewTreeObserver.addOnGlobalLayoutListener {
                    // The listener is never removed and fires on every layout pass, so this flag
                    // turns every later call into a no-op.
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true
                        adView.setAdUnitId(adUnit)
                        adView.setAdSize(adSize)
                        adView.loadAd(AdRequest.Builder().build())
                    }
                }

                // Here this is the "AdTime" preferences object from apply, so a click writes the
                // key checked at the top of this method.
                adView.adListener = BannerAdListener(this, layout)
            } else {
                // Within the hour after a click the container is hidden, and no ad request or SDK
                // initialization happens.
                layout.visibility = View.GONE
            }
        }
    }
}
