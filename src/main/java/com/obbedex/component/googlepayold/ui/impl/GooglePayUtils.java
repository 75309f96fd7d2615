/*
 * Runs an in-app billing flow through IabHelper from one shared instance. initGooglePay builds the
 * helper and presenter, pay asks the presenter to create an order, and onSuccess launches the
 * purchase flow. The purchase listener then hands each bought item to
 * notifyServerToSendProductToThirdPart. When delivery is confirmed, sendProductSuccess consumes
 * one-time items or reports other types at once, and the consume listener tells the
 * GooglePayCallBack. getUnCompleteOrder queries the inventory on the main looper and queues
 * leftover purchases, which are sent one at a time; mPurchase, isSupplyBill and mSendProductCount
 * all track the single purchase currently being sent.
 */
package com.obbedex.component.googlepayold.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bojoy.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.RechargeOrderDetail;
import com.jalvivel.foundation.utils.DialogUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.queen.QueueLinked;
import com.obbedex.component.googlepayaidl.IabHelper;
import com.obbedex.component.googlepayaidl.IabResult;
import com.obbedex.component.googlepayaidl.Inventory;
import com.obbedex.component.googlepayaidl.Purchase;
import com.obbedex.component.googlepayold.app.tools.SDKTools;
import com.obbedex.component.googlepayold.presenter.IPaymentPresenter;
import com.obbedex.component.googlepayold.presenter.impl.PaymentPresenterImpl;
import com.obbedex.component.googlepayold.ui.IGooglePayUtils;
import com.obbedex.component.googlepayold.utils.GoogleUtils;
import com.obbedex.component.googlepayold.utils.google.GooglePayCallBack;
import com.obbedex.ft_logger.LogProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayUtils implements IGooglePayUtils {
	private static final String TAG = "GooglePayAIDL";
	private static GooglePayUtils googlePayUtils;
	private IabHelper mHelper;
	private Activity activity;

	// The number of times to try reporting Google Pay to our servers in case of failure.
	private final int SEND_PRODUCT_RETRY_COUNT = 3;
	/**
	 * Empty by default; initGooglePay fills it from AppInfoData only while it is still empty, so a
	 * value assigned before init wins.
	 */
	public String BASE64_PUBLIC_KEY = "";
	private GooglePayCallBack mGooglePayCallBack;
	//send request to our server for pay ensure
	private IPaymentPresenter paymentPresenter = null;
	//purchase object
	private Purchase mPurchase;
	/**
	 * Last subscription purchase seen by the inventory query.
	 */
	private Purchase mSubsPurchase;
	/**
	 * True while replaying unfinished orders from getUnCompleteOrder and reset by onSuccess; while
	 * true, the consume listener skips the failure toast.
	 */
	private boolean mIsUnComplete = false;//default false means google pay normal
	//save one purchase dispose object
	private QueueLinked mConsumeDataQueue;
	/**
	 * app_info of the last created order; passed as the developer payload to launchPurchaseFlow
	 * and prefixed to analytics labels.
	 */
	private String mPayInfo = "";
	/**
	 * True in supplement mode (resending queued inventory purchases), false after a fresh purchase
	 * succeeds. It picks analytics labels, decides whether the queue advances and when the
	 * progress dialog is dismissed. Starts true.
	 */
	private boolean isSupplyBill = true;
	/**
	 * Send attempts for mPurchase, reset to 0 for each new purchase and compared with
	 * SEND_PRODUCT_RETRY_COUNT.
	 */
	private int mSendProductCount = 0;
	private String mType;
	/**
	 * Server results from the last successful send, reused by the consume listener; null until
	 * sendProductSuccess first runs.
	 */
	private Map<String, String> mSendProductSuccessResults;
	private static String GOOGLE_SP_FLAG = "google";
	/**
	 * Handles the unfinished-order query. Every in-app purchase is queued, but a subscription only
	 * if its order id was flagged in GoogleUtils storage when sends ran out. The queue is rebuilt
	 * on each non-empty result, which drops entries left from an earlier query. A failure is only
	 * logged and reported to AcquisitionTools.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			try {
				if (result.isFailure()) {
					LogProxy.i(TAG, "onQueryInventoryFinished failed : result = " + result.toString() + "&&code = " + result.getResponse());
					AcquisitionTools.getInstance().collectNetWorkError(activity,"google_pay_queryinventory_api", "115", String.valueOf(result.getResponse()), result.getMessage());
				} else {
					LogProxy.i(TAG, "QueryInventoryFinishedListener search success");
					LogProxy.i(TAG, "QueryInventoryFinishedListener : inventory's size = " + inventory.getAllPurchases().size());
					List<Purchase> lists = inventory.getAllPurchases();
					if (lists != null) {
						try {
							LogProxy.i(TAG, "QueryInventoryFinishedListener : inventory's size = " + lists.size());
							if (lists.size() > 0) {
								mConsumeDataQueue = new QueueLinked();
								for (Purchase purchase : lists) {
									String itemType = purchase.getItemType();
									LogProxy.d(TAG, "QueryInventoryFinishedListener purchase.getOriginalJson" + purchase.getOriginalJson());
									if (itemType.equals("inapp")) {
										collectSupply(purchase);
									} else if (itemType.equals("subs")) {
										mSubsPurchase = purchase;
										boolean isHavePayOrder = GoogleUtils.getBooleanValue(activity, purchase.getOrderId(), false);
										if (isHavePayOrder) {
											collectSupply(purchase);
										}
									}
								}
								// Only the first purchase is sent here. Later ones are advanced
								// from the consume callback, after a delivered subscription or
								// after retries run out.
								sendNextProductRequest();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Enqueues the purchase for resending, then records it in two analytics events; the
	 * URL-encoded purchase string goes into the second one. If encoding throws, the purchase is
	 * already queued.
	 */
	private void collectSupply(Purchase purchase) {
		try {
			mConsumeDataQueue.enqueue(purchase);
			String jsonstr = URLEncoder.encode(purchase.toString(), "UTF-8");
			LogProxy.d(TAG, "purchase jsonstr utf8:" + jsonstr);
			AcquisitionTools.getInstance().collectRechargeBehavior(activity,"supplement", "1",purchase.getOrderId() + "," + purchase.getItemType());
			AcquisitionTools.getInstance().collectNetWorkError(activity,purchase.getOrderId() + "," + purchase.getItemType(), "114","", jsonstr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the main looper, so the inventory query starts on the UI thread whichever thread
	 * calls getUnCompleteOrder. Any message, whatever its what, triggers the query.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				Log.i(TAG, "get uncompleteorder start");
				mHelper.queryInventoryAsync(false, null, null, mGotInventoryListener);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "get uncompleteorder exception");
			}
		};
	};

	/**
	 * Must run before pay or getUnCompleteOrder, because it stores the activity and callback that
	 * every later step uses. With no key it returns before creating the presenter or helper, so
	 * both stay null. The helper is created only once; a second call replaces the activity and
	 * callback but keeps the existing helper.
	 */
	public void initGooglePay(Activity activity, GooglePayCallBack callBack) {
		LogProxy.d(TAG, "init google pay");
		this.activity = activity;
		this.mGooglePayCallBack = callBack;
		if(TextUtils.isEmpty(BASE64_PUBLIC_KEY)){
			//if not set public key, use the key from AppInfoData
			BASE64_PUBLIC_KEY = AppInfoData.getGooglePayKey();
		}
		LogProxy.d(TAG, "base64_public_key=" + BASE64_PUBLIC_KEY);
		if (TextUtils.isEmpty(BASE64_PUBLIC_KEY)) {
			LogProxy.e(TAG, "init google pay fail,invalid google pay key,cause by : key is null or key's length is 0");
			return;
		}
		if (paymentPresenter == null) {
			paymentPresenter = new PaymentPresenterImpl(activity, this);
		}
		try {
			if (mHelper == null) {
				mHelper = new IabHelper(activity, BASE64_PUBLIC_KEY);
				mHelper.enableDebugLogging(true);// /printing more detailed log
				// The setup result is only logged. No flag records success, so later calls go
				// ahead either way.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						if (!result.isSuccess()) {
							LogProxy.e(TAG, "init fail,Problem setting up In-app Billing: " + result);
						} else {
							LogProxy.i(TAG, "int success");
						}

					}
				});// /create helper
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogProxy.e(TAG, "startSetup Exception:" + e.getMessage());
		}
	}

	/**
	 * Runs after consumeAsync on an in-app item. In supplement mode it advances the queue before
	 * looking at this result, so the next send starts even if this consume failed.
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (isSupplyBill) {
				sendNextProductRequest();
			}
			try {
				if (result.isSuccess()) {
					if(!isSupplyBill) {
						AcquisitionTools.getInstance().collectRechargeBehavior(activity,"zhifu", "6",purchase.getOrderId());
					} else {
						AcquisitionTools.getInstance().collectRechargeBehavior(activity,"supplement", "4",purchase.getOrderId());
					}
					LogProxy.d(TAG, "ConsumeFinishedListener notify google success order id = " + purchase.getOrderId());
					if (!mIsUnComplete) {
						LogProxy.d(TAG, "Recharge Success!");
					}
					//update the message and then handle
					mSendProductSuccessResults.put("skuType", purchase.getItemType());
					LogProxy.d(TAG, "consume purchase success," + mSendProductSuccessResults.toString());
					mGooglePayCallBack.onPaySuccess(purchase, mSendProductSuccessResults);
				} else {
					LogProxy.e(TAG, "ConsumeFinishedListener notify google fail:" + result.getMessage());
					AcquisitionTools.getInstance().collectNetWorkError(activity,purchase != null ? purchase.getOrderId() : "","113", String.valueOf(result.getResponse()), result != null ? result.getMessage() : "");
					mGooglePayCallBack.onPayError(result != null ? result.getMessage() : "");
					if (!mIsUnComplete) {
						ToastUtil.showMessage(activity, "Recharge Failed!");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AcquisitionTools.getInstance().collectNetWorkError(activity,purchase != null ? purchase.getOrderId() : "","113", "", e.getMessage());
				mGooglePayCallBack.onPayError(e.getMessage());
			} finally {
				// In supplement mode the dialog stays up while the queue still has entries,
				// because the next send is already under way. It is dismissed when the queue is
				// empty or was never built.
				if(!isSupplyBill) {
					DialogUtil.dismissProgressDialog();
				} else {
					if(mConsumeDataQueue != null) {
						if (mConsumeDataQueue.front == null) {
							DialogUtil.dismissProgressDialog();
						}
					} else {
						DialogUtil.dismissProgressDialog();
					}
				}
			}

		}

	};
	/**
	 * Handles the outcome of launchPurchaseFlow. Any failure reports and returns early. On success
	 * it switches to normal mode, resets the retry count, shows a dialog and forwards the purchase
	 * to the server.
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null) {
				return;
			}
			LogProxy.d(TAG, "purchase finished ,payInfo:" + mPayInfo);
			try {
				RechargeOrderDetail rechargeOrderDetail = SDKTools.getInstance().getRechargeOrderDetail();
				if (result.isFailure()) {
					//the result of pay is failure
					if (-1005 == result.getResponse() | 1 == result.getResponse()) {
						Map<String, String> v = new HashMap<>();
						v.put("ext3", rechargeOrderDetail != null ? rechargeOrderDetail.getAppOrderNumber() : "");
						AcquisitionTools.getInstance().collectNetWorkError(activity,mPayInfo + "," + mType, "111", String.valueOf(result.getResponse()), "cancel payment", v);
						mGooglePayCallBack.onPayCancel();
						LogProxy.i(TAG, "payment error : user cancel the operation!");
					} else {
						LogProxy.i(TAG, "OnIabPurchaseFinishedListener : IabResult failed !");
						LogProxy.i(TAG, "OnIabPurchaseFinishedListener : IabResult.getMessage = " + result.getMessage());
						LogProxy.i(TAG, "OnIabPurchaseFinishedListene+r : IabResult.getResponse = " + result.getResponse());
						String appOrderNumber = rechargeOrderDetail != null ? rechargeOrderDetail.getAppOrderNumber() : "";
						Map<String, String> v = new HashMap<>();
						v.put("ext3", appOrderNumber);
						AcquisitionTools.getInstance().collectNetWorkError(activity,mPayInfo + "," + mType, "116", String.valueOf(result.getResponse()), result.getMessage(), v);
						mGooglePayCallBack.onPayError(result.getMessage());
						if (result.getResponse() == 2) {
							LogProxy.i(TAG, "wifi is not connected !");
						}
						// For response 7 it shows a dialog and runs the unfinished-order query, so
						// purchases already held are resent; getUnCompleteOrder switches to
						// supplement mode first.
						if (result.getResponse() == 7) {
							DialogUtil.showProgressDialog(activity);
							getUnCompleteOrder("");
						}
					}
					return;
				} else {
					LogProxy.i(TAG, "mPurchaseFinishedListener Purchase successful  purchase order id = " + purchase.getOrderId() + ",sku=" + purchase.getSku());
					// Must be set before the send, because notifyServerToSendProductToThirdPart
					// reads it when retries run out.
					isSupplyBill = false;
					mSendProductCount = 0;
					DialogUtil.showProgressDialog(activity);
					AcquisitionTools.getInstance().collectRechargeBehavior(activity,"zhifu", "4",mPayInfo + "," + purchase.getOrderId() + "," + mType);
					notifyServerToSendProductToThirdPart(purchase);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mGooglePayCallBack.onPayError("pay exception");
				AcquisitionTools.getInstance().collectNetWorkError(activity,mPayInfo + "," + mType, "116", String.valueOf(result.getResponse()), e.getMessage());

			}
		}

		private boolean verifyDeveloperPayload(Purchase purchase) {
			String payload = purchase.getDeveloperPayload();
			return payload != null && payload.equals(mPayInfo);
		}

	};

	/**
	 * Takes the head of the queue and sends it with a fresh retry count; it does nothing when the
	 * queue is null or front is null. The inventory listener calls it once, then each finished
	 * consume, delivered subscription or exhausted retry moves on to the next purchase.
	 */
	private void sendNextProductRequest() {
		if (mConsumeDataQueue != null && mConsumeDataQueue.front != null) {
			mSendProductCount = 0;
			Purchase purchase = (Purchase) mConsumeDataQueue.dequeue();
			notifyServerToSendProductToThirdPart(purchase);
			AcquisitionTools.getInstance().collectRechargeBehavior(activity,"supplement", "2",purchase.getOrderId() + "," + purchase.getItemType());
		}
	}

	/**
	 * Stores the purchase in mPurchase so sendProductRequestFailed can resend it, then posts a
	 * JSON string built from six purchase fields. Example: with the cap at 3, calls at counts 0, 1
	 * and 2 send, and the fourth call, at count 3, takes the else branch.
	 */
	private void notifyServerToSendProductToThirdPart(Purchase purchase) {
		mPurchase = purchase;
		LogProxy.d(TAG, "notifyServerToSendProductToThirdPart:send product count:" + mSendProductCount + ",isSupplyBill:" + isSupplyBill);
		LogProxy.d(TAG, "purchase info:" + purchase.toString());
		if (mSendProductCount < SEND_PRODUCT_RETRY_COUNT) {
			String data = "{\"orderId\":\"" + purchase.getOrderId() + "\",\"packageName\":\"" + purchase.getPackageName() + "\","
					+ "\"productId\":\"" + purchase.getSku() + "\",\"purchaseTime\":\"" + purchase.getPurchaseTime() + "\",\"purchaseState\":\"" + purchase.getPurchaseState() + "\","
					+ "\"purchaseToken\":\"" + purchase.getToken() + "\"}";
			paymentPresenter.sendProduct(activity, data, purchase.getOrderId(), purchase.getItemType());
			mSendProductCount += 1;

		} else {
			// In supplement mode the purchase is dropped and the next queued one is tried, or the
			// dialog is dismissed when none remain. In normal mode the user sees an error, and a
			// subscription's order id is flagged so the next inventory query queues it again.
			if (isSupplyBill) {
				if(mConsumeDataQueue != null) {
					if (mConsumeDataQueue.front == null) {
						DialogUtil.dismissProgressDialog();
					} else {
						sendNextProductRequest();
					}
				} else {
					DialogUtil.dismissProgressDialog();
				}
				LogProxy.d(TAG, "notifyServerToSendProductToThirdPart:send product failed!");
			} else {
				onError("send product failed!");
				String itemType = purchase.getItemType();
				if (itemType.equals("subs")) {
					GoogleUtils.setBooleanValue(activity, purchase.getOrderId(), true);
				}
			}
		}

	}


	/**
	 * Resends the remembered purchase before reporting the failure. Each call counts against the
	 * cap, so once three sends are used the give-up branch runs. Nothing happens if no purchase
	 * has been sent yet.
	 */
	public void sendProductRequestFailed(String reason, String appInfo) {
		LogProxy.d(TAG, "failed REQUEST_GOOGLE_PAY_CALLBACK ");
		if (mPurchase != null) {
			notifyServerToSendProductToThirdPart(mPurchase);
			RechargeOrderDetail rechargeOrderDetail = SDKTools.getInstance().getRechargeOrderDetail();
			Map<String, String> v = new HashMap<>();
			v.put("ext3", mPurchase != null ? mPurchase.getOrderId() + "," + mPurchase.getItemType() : "");
			AcquisitionTools.getInstance().collectNetWorkError(activity,appInfo, "112", reason, rechargeOrderDetail != null ? rechargeOrderDetail.getAppOrderNumber() : "", v);
		}
	}

	@Override
	public void onSuccess(String productId, String app_info, String data_info) {
		if(!"".equals(app_info)) {
			mType = data_info;
			if(TextUtils.isEmpty(mType)) {
				mType="inapp";
			}
			AcquisitionTools.getInstance().collectRechargeBehavior(activity,"zhifu", "2",app_info + "," + mType);
			DialogUtil.dismissProgressDialog();
			mPayInfo = app_info;
			mIsUnComplete = false;
			try {
				if (mHelper == null) {
					LogProxy.d(TAG, "mHelper is null!");
				} else {
					AcquisitionTools.getInstance().collectRechargeBehavior(activity,"zhifu", "3",app_info + "," + mType);
					mHelper.launchPurchaseFlow(activity, productId, mType,
							null, 60606, mPurchaseFinishedListener, mPayInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached only with a non-null helper, since the null branch just logs.
				mHelper.flagEndAsync();
				LogProxy.e(TAG, "launchPurchaseFlow exception:" +
						e.getMessage());
			}
		}
	}

	@Override
	public void onError(String errorMsg) {
		DialogUtil.dismissProgressDialog();
		ToastUtil.showMessage(activity, errorMsg);
	}

	@Override
	public void sendProductSuccess(Map<String, String> results) {
		try {
			LogProxy.i(TAG, "callback success data:" + results.toString());
			// /消耗商品
			mSendProductSuccessResults = results;
			if (!isSupplyBill) {
				AcquisitionTools.getInstance().collectRechargeBehavior(activity,"zhifu", "5",mPayInfo + "," + mPurchase.getOrderId() + "," + mPurchase.getItemType());
			} else {
				AcquisitionTools.getInstance().collectRechargeBehavior(activity,"supplement", "3",mPurchase.getOrderId() + "," + mPurchase.getItemType());
			}
			String itemType = mPurchase.getItemType();
			if (itemType.equals("inapp")) {
				mHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
			} else {
				DialogUtil.dismissProgressDialog();
				GoogleUtils.deleteBooleanValue(activity, mPurchase.getOrderId());
				mGooglePayCallBack.onPaySuccess(mPurchase, results);
				// In supplement mode no consume callback follows, so the next queued purchase is
				// sent here.
				if (isSupplyBill) {
					sendNextProductRequest();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onDestroy() {
	}

	/**
	 * Creates the single shared instance on first use; synchronized, so two threads calling it for
	 * the first time get the same object. initGooglePay must still be called on it.
	 */
	public static synchronized GooglePayUtils getInstance() {
		if (googlePayUtils == null) {
			googlePayUtils = new GooglePayUtils();
		}
		return googlePayUtils;
	}

	/**
	 * create the google pay order message,the create order interface
	 */
	public void createOrder() {
		// paymentPresenter is null until initGooglePay runs with a non-empty key; pay wraps this
		// call in a try block.
		paymentPresenter.createOrder(activity);
	}

	/**
	 * query the uncompleted google pay orders and send them to the server again
	 */
	public void getUnCompleteOrder(String payInfo) {
		// Both mode flags are set before the null check, so later callbacks run in supplement mode
		// even when the query is skipped.
		isSupplyBill = true;
		mIsUnComplete = true;
		if (mHandler == null || mHelper == null) {
			return;
		}
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * the entrance of google pay
	 */
	public void pay() {
		if (mHandler == null) {
			LogProxy.i(TAG, "google pay fail:IabHelper is null");
			return;
		}
		try {
			createOrder();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "mHelper 执行异常");
		}
	}

	/**
	 * The host activity must forward its results here so the helper can complete the flow started
	 * by launchPurchaseFlow. Without a helper the result is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogProxy.d(TAG, "onActivityResult:" + requestCode +"," + resultCode);
		if (mHelper == null) {
			return;
		}
		// Pass on the activity result to the helper for handling
		try {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogProxy.e(TAG, "onActivityResult google pay exception:"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty list when no helper exists; otherwise it returns whatever the helper
	 * returns.
	 */
	public List<String> getSkuDetails(Context context, String type, ArrayList<String> skus) {
		List<String> skuDetailsList = new ArrayList<String>();
		if (mHelper != null) {
			skuDetailsList = mHelper.getAllSkuDetailsList(context, type, skus);
		}
		return skuDetailsList;
	}
}
