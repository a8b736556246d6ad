/*
 * Sells a single in-app item that turns off ads through the Play Billing client. onCreate builds
 * the client and connects. Once setup reports OK, the item's SkuDetails are fetched, kept in
 * removeSkuDetails, and its price is shown in the screen text. Tapping the button starts the
 * purchase flow only when the ad-free flag is unset, the details are loaded and the client is
 * ready. Results reach purchasesUpdatedListener, which acknowledges new purchases; an OK
 * acknowledgment or an already-owned response sets the ad-free flag and restarts HomeActivity in a
 * fresh task.
 */
package com.fb.downloader.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fb.downloader.binding.RemoveAdsBinding
import com.fb.downloader.extension.ActivityExtensionsKt.showLongToast
import com.fb.downloader.extension.ActivityExtensionsKt.showShortToast
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.AppPreferences.INSTANCE as AppPreferences
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class RemoveAdsActivity : AppCompatActivity() {

    companion object {
        /**
         * Product id used both in the details query and to pick the matching entry from the
         * result, where it is compared case-insensitively.
         */
        private const val REMOVE_ADS_SKU = "com.videodownloader.removeads"
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) { RemoveAdsBinding.inflate(layoutInflater) }

    private lateinit var billingClient: BillingClient
    /**
     * Stays null until the details query succeeds and finds the product, and launchBillingFlow
     * refuses to start while it is null.
     */
    private var removeSkuDetails: SkuDetails? = null
    /**
     * Receives the outcome of launchBillingFlow. A completed purchase gives OK with one Purchase
     * and goes to handlePurchase. A cancel, or OK with an empty list, falls to the failure toast.
     * ITEM_ALREADY_OWNED counts as a restore and unlocks at once, without any acknowledgment.
     */
    private val purchasesUpdatedListener =  PurchasesUpdatedListener { billingResult, purchases ->
            AppLogger.logDebug("purchasesUpdatedListener " + billingResult.responseCode)
            when {
                billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.isNotEmpty() ->
                    purchases.forEach { purchase -> handlePurchase(purchase) }

                billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> runOnUiThread { showRestoreSuccess() }

                else -> runOnUiThread { showPurchaseFailure() }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out)

        setContentView(binding.root)
        // setupBillingClient assigns the lateinit billingClient that the button's handler later
        // reads.
        setupBillingClient()
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isInitialized guards the lateinit field, and the connection is ended only when the
        // client reports ready.
        if (::billingClient.isInitialized && billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    private fun setupView() {
        setupActionBar("Remove Ads", true)
        binding.removeAdsButton.setOnClickListener { onRemoveAdsClick() }
    }

    private fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener).enablePendingPurchases().build()
        // Setup is asynchronous, so the product query runs only on an OK result. A disconnect is
        // only logged, and no reconnect is attempted here.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val billingResponseCode = billingResult.responseCode
                AppLogger.logDebug("onBillingSetupFinished")
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    queryInAppPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
                AppLogger.logDebug("onBillingServiceDisconnected")
            }
        })
    }

    private fun queryInAppPurchases() {
        AppLogger.logDebug("getPurchasedItems ")
        val queryProductDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(REMOVE_ADS_SKU))
            .setType("inapp")
            .build()

        billingClient.querySkuDetailsAsync(queryProductDetailsParams)
        { billingResult, skuDetailsList ->
            AppLogger.logDebug("INAPP Sku  billingResult " + billingResult.responseCode)
            // A failed query, a null list or an empty list leaves removeSkuDetails null, so later
            // taps show the initialization-failure toast.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                skuDetailsList.find { it.sku.equals(REMOVE_ADS_SKU, ignoreCase = true) }?.also {
                    removeSkuDetails = it
                    // The SkuDetails price fills the format argument of str_remove_ads_content,
                    // and the text is set on the main dispatcher.
                    MainScope().launch {
                        binding.removeAdsContent.text = String.format(getString(R.string.str_remove_ads_content), removeSkuDetails!!.price)
                    }
                    AppLogger.logDebug("INAPP Sku price " + it.price)
                    AppLogger.logDebug("INAPP Sku name" + it.title)

                }
            }
        }
    }

    private fun launchBillingFlow() {
        // The ad-free flag is checked first, so a user who already unlocked gets a short toast and
        // no purchase flow.
        if (AppPreferences.isRemovesAds) {
            showShortToast("You already purchase before!")
            return
        }
        if (removeSkuDetails != null && billingClient.isReady) {
            val billingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(removeSkuDetails!!).build()
            billingClient.launchBillingFlow(this, billingFlowParams)
        } else
            showLongToast("Billing Client initialized failure. Please make sure you have network connection & valid payment!")
    }

    private fun handlePurchase(purchase: Purchase) {
        AppLogger.logDebug("handlePurchase " + purchase.purchaseState + " ackKnowledge  " + purchase.isAcknowledged + " " + purchase.orderId)
        // Only PURCHASED purchases are handled; pending ones and already acknowledged ones change
        // nothing here. Success is shown only after this activity's own acknowledgment returns OK.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                { billingResult -> onAcknowledgeResult(billingResult) }
            }
        }
    }

    private fun onAcknowledgeResult(billingResult: BillingResult) {
        AppLogger.logDebug("acknowledgePurchase " + billingResult.debugMessage + " " + billingResult.responseCode)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            runOnUiThread { showPurchaseSuccess() }
        }
    }

    private fun showPurchaseSuccess() {
        showLongToast("Purchase successful! Ads will be removed.")
        removeAds()
    }

    private fun showRestoreSuccess() {
        showLongToast("Restore successful! Ads will be removed.")
        removeAds()
    }

    private fun showPurchaseFailure() {
        showLongToast("Purchase Failure!")
    }

    /**
     * Sets the ad-free flag that launchBillingFlow and SplashActivity read. It then starts
     * HomeActivity with NEW_TASK and CLEAR_TASK, so the current task is cleared and Home becomes
     * its only activity.
     */
    private fun removeAds() {
        AppPreferences.isRemovesAds = true
        AppLogger.logDebug("removeUIAds")
        startActivity(Intent(this, HomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    private fun setupActionBar(title: String, isShowBackButton: Boolean) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(title)
            setDisplayHomeAsUpEnabled(isShowBackButton)
            setDisplayShowHomeEnabled(isShowBackButton)
        }
    }

    private fun onRemoveAdsClick() = launchBillingFlow()
}
