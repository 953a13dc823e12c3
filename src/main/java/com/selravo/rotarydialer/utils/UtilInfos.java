package com.selravo.rotarydialer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.selravo.rotarydialer.R;

public class UtilInfos {

    public static final String CONTACT_KEY = "contact";
    public static final String RATE_KEY = "rate";
	public static final String OTHERS_KEY = "others";
	public static final String DONATE_KEY = "donate";
	public static final String WEBSITE_KEY = "website";
	public static final String ABOUT_KEY = "about";
	//Pour le partage
	public static final String INTENT_SHARE = "Share";
	
	/**
	 * Open Google Play to rate the application 
	 * @param context The context of current Activity
	 * @param packageName the name of the package
	 */
	public static void launchMarketLink(final Context context, final String packageName) {
		// Does nothing when the context or package name is null. The store-app URI is tried first;
		// if starting it throws, for example because no app handles the market scheme, the web
		// page for the same package id is opened instead.
		if(context != null && packageName != null) {
			try {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
				// NEW_TASK is added because the context may not be an Activity, and starting an
				// activity from a non-Activity context needs it.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			} catch(Exception e) {
				// The web fallback is not guarded, so it throws if no browser can handle it
				// either.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);	
			}
		}
	}
	
	/**
	 * Open SamsungApps application to rate the application 
	 * @param context The context of current Activity
	 * @param productID the id of the product in SamsungApps
	 */
	@SuppressLint("InlinedApi")
	public static void launchSamsungLink(final Context context, final String productID) {
		if(context != null && productID != null) {
			try {
				// No action is set, so the Intent is resolved from its data URI alone.
				Intent it = new Intent();
				it.setData(Uri.parse("samsungapps://ProductDetail/"+ productID));
				int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				// FLAG_INCLUDE_STOPPED_PACKAGES is OR-ed into the flags only from API level 12 on; the
				// InlinedApi suppression on these methods covers this.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;                            
				}       
				it.addFlags(flags);      
				context.startActivity(it);
			} catch(Exception e) {
				Intent it = new Intent();
				it.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="+productID));
				int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;                            
				}       
				it.addFlags(flags);   
	            context.startActivity(it);	
			}
		}
	}
	
	/**
	 * Open SlideME to the application page
	 * @param context The context of current Activity
	 * @param appName the name of the application
	 */
	public static void launchSlideme(final Context context, final String appName) {
		if(context != null && appName != null) {
			try {
				// The URI here is fixed and does not use appName; appName only controls whether
				// anything is launched at all.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://details?bundleId=BUNDLE_ID"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			} catch(Exception e) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/application/matrix-effect"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			}
		}
	}
	
	/**
	 * Open Amazon to the application page
	 * @param context The context of current Activity
	 * @param appName the name of the application
	 */
	public static void launchAmazon(final Context context, final String appName) {
		if(context != null && appName != null) {
			try {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p="+appName));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			} catch(Exception e) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+appName));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			}
		}
	}
	
	/**
	 * Open Google Play to get apps of the developer
	 * @param context The context of current Activity
	 */
	public static void searchMarketLink(final Context context) {
		if(context != null) {
			try {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Example+Developer&c=apps"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			} catch(Exception e) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=Example+Developer&c=apps"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);	
			}
		}
	}
	
	/**
	 * Open SamsungApps application to search apps of the developer
	 * @param context The context of current Activity
	 */
	@SuppressLint("InlinedApi")
	public static void searchSamsungLink(final Context context) {
		if(context != null) {
			try {
				Intent it = new Intent();
				it.setData(Uri.parse("samsungapps://SellerDetail/SELLER_ID"));
				int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;                            
				}       
				it.addFlags(flags);      
				context.startActivity(it);
			} catch(Exception e) {
				Intent it = new Intent();
				it.setData(Uri.parse("http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=SELLER_ID"));
				int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;                            
				}       
				it.addFlags(flags);   
	            context.startActivity(it);	
			}
		}
	}
	
	/**
	 * Open SlideMe to search apps of the developer
	 * @param context The context of current Activity
	 */
	public static void searchSlideme(final Context context) {
		if(context != null) {
			try {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://search?q=pub:exampledev"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			} catch(Exception e) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/user/exampledev"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			}
		}
	}
	
	/**
	 * Open Amazon to search apps of the developer
	 * @param context The context of current Activity
	 */
	public static void searchAmazon(final Context context) {
		if(context != null) {
			try {
				// The query contains a literal space, and it is passed to Uri.parse unencoded.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?s=Example Developer"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			} catch(Exception e) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?s=Example Developer"));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            context.startActivity(it);
			}
		}
	}
	
	/**
	 * Only a non-null URL with at least one non-whitespace character is opened. Unlike the store
	 * methods there is no fallback, so a URL nothing can handle makes startActivity throw.
	 */
	public static void launchUrl(final Context context, final String url) {
		if(context != null && url != null && !"".equals(url.trim())) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
		}
	}

	/**
	 * Summon an email client and send the email to mail recipient.
	 * @param context the used context
	 */
	public static void contact(final Context context) {
		// There is no null check here, so a null context throws. The recipient and subject come
		// from string resources, and the chooser title is INTENT_SHARE.
		final Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.email) });
		it.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
		// The chooser lets the user pick any app that handles text/plain SEND, not only mail
		// clients.
		final Intent i = Intent.createChooser(it, INTENT_SHARE);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);	
	}
}
