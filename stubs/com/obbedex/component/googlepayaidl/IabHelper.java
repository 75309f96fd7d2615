/*
 * Stand-in for the Google Play billing helper (a billing service, not rebuilt). It answers
 * unpaid: the player owns no purchases and no product is known, and a purchase flow ends
 * cancelled when its result comes back through the activity's onActivityResult. Only a test's
 * own call gives it owned purchases (setOwnedPurchases), product details (setSkuDetails) or a
 * paid result (a RESULT_OK intent carrying Google Play's purchase data).
 */
package com.obbedex.component.googlepayaidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    private static final String TAG = "IabHelper";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<String> skuDetails = new ArrayList<>();

    private boolean mDebugLog;
    private boolean mAsyncInProgress;
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is ignored here and any signature is accepted, while the Google Play billing
     * sample's IabHelper uses this key to check the signature of each purchase.
     */
    public IabHelper(Context context, String base64PublicKey) {
        logDebug("billing helper for " + context.getPackageName());
    }

    /**
     * For tests only: the purchases the player owns.
     */
    public static synchronized void setOwnedPurchases(List<Purchase> purchases) {
        ownedPurchases.clear();
        ownedPurchases.addAll(purchases);
    }

    /**
     * For tests only: the products Google Play knows, as its SKU JSON.
     */
    public static synchronized void setSkuDetails(List<String> details) {
        skuDetails.clear();
        skuDetails.addAll(details);
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Calls back at once with success, while the sample's IabHelper first binds to the Google
        // Play billing service and reports a failure when that service is unavailable.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) {
        List<Purchase> owned;
        synchronized (IabHelper.class) {
            owned = new ArrayList<>(ownedPurchases);
        }
        // Answers at once, on the calling thread, with the test's owned purchases and no product
        // details, while the sample asks Google Play on a background thread.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(owned));
    }

    /**
     * Opens Google Play's purchase screen; its result comes back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus,
                                   int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation because another is in progress.");
        }
        mAsyncInProgress = true;
        mRequestCode = requestCode;
        mPurchasingItemType = itemType;
        mPurchaseListener = listener;
        // No purchase screen opens and no request goes to Google Play, so the flow only ends when
        // a test passes a result to handleActivityResult.
        logDebug("purchase screen for " + sku + " (" + itemType + "), payload " + extraData);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(mPurchasingItemType, data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA),
                    data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
            synchronized (IabHelper.class) {
                ownedPurchases.add(purchase);
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException | NullPointerException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned;
        synchronized (IabHelper.class) {
            owned = ownedPurchases.remove(purchase);
        }
        listener.onConsumeFinished(purchase, owned
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned: " + purchase.getSku()));
    }

    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    /**
     * The SKU JSON of the asked products of the given type that Google Play knows.
     */
    public List<String> getAllSkuDetailsList(Context context, String type, ArrayList<String> skus) {
        List<String> found = new ArrayList<>();
        synchronized (IabHelper.class) {
            for (String json : skuDetails) {
                try {
                    SkuDetails details = new SkuDetails(json);
                    if (skus.contains(details.getSku()) && type.equals(details.getType())) {
                        found.add(json);
                    }
                } catch (JSONException e) {
                    logDebug("bad SKU JSON: " + json);
                }
            }
        }
        return found;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
