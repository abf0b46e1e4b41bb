/*
 * Collects device, app and network facts as strings or longs, mostly through static getters that
 * read the Context stored by init. Getters that touch protected data first ask checkPermission.
 * They return an empty string or 0 when that permission is missing or a guarded call throws.
 * getDeviceID chains through getMac and Secure.ANDROID_ID. getResolution tries hidden fields read
 * by getFieldInt before the public metrics. init stores the context and then calls the native
 * deviceInit.
 */
package com.torsavik.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Locale;

public class DeviceInfo {
	/**
	 * Only asks the package manager whether this app already holds the permission; nothing is
	 * requested. A null mContext makes this throw NullPointerException.
	 */
	private static boolean checkPermission(String permission) {
		return (mContext.getPackageManager().checkPermission(permission,
				mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Hashes the file in 1024-byte chunks, so memory use does not grow with file size. A missing
	 * file makes the FileInputStream constructor throw before the try, so no stream is left open.
	 */
	private static byte[] createChecksum(String file) throws Exception {
		InputStream fis = new FileInputStream(file);

		byte[] buffer = new byte[1024];
		MessageDigest complete = MessageDigest.getInstance("MD5");
		int numRead;

		try {
			// read yields 0 to 1024 bytes, or -1 at end of stream. Only positive counts are fed to
			// the digest, and the loop stops on -1.
			do {
				numRead = fis.read(buffer);
				if (numRead > 0) {
					complete.update(buffer, 0, numRead);
				}
			} while (numRead != -1);
		} finally {
			// Runs even when read throws, so the stream is closed on every path after it opens.
			fis.close();
		}
		return complete.digest();
	}

	public static native void deviceInit();

	/**
	 * Yields 32 lowercase hex characters, two for each of the 16 MD5 bytes.
	 */
	public static String fileMD5(String file) throws Exception {

		byte[] b = createChecksum(file);
		String result = "";

		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps any leading zero. Byte
			// 0x0A gives 10+256=266, "10a", then "0a". Byte -1 masks to 255, plus 256 is 511,
			// "1ff", then "ff".
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * The result is "" when the package lookup fails, the manifest has no meta-data, or TT_APPID
	 * is absent or not a string, since Bundle.getString returns null then.
	 */
	public static String getAppID() {

		String AppID = "";

		ApplicationInfo appInfo = null;
		try {
			appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		if (appInfo != null && appInfo.metaData != null) {
			AppID = appInfo.metaData.getString("TT_APPID");

			if (null == AppID) {
				AppID = "";
			}
		}

		return AppID;
	}

	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * A null TelephonyManager throws inside the try and is caught, so the result is "" rather than
	 * an exception.
	 */
	public static String getCarrier() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
				String carrier = telephonyManager.getSimOperator();
				if (carrier != null) {
					return carrier;
				}
			}
		} catch (Exception e) {
			Log.e("DeviceInfo", "permission err", e);
		}

		return "";
	}

	/**
	 * Works like getAppID but reads the TT_CHANNEL meta-data key, with the same empty-string
	 * cases.
	 */
	public static String getChannel() {

		String channel = "";

		ApplicationInfo appInfo = null;
		try {
			appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		if (appInfo != null && appInfo.metaData != null) {
			channel = appInfo.metaData.getString("TT_CHANNEL");

			if (null == channel) {
				channel = "";
			}
		}

		return channel;
	}

	public static String getDeviceID() {
		String deviceId = "";

		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns early, so none of the fallbacks run on a device without a telephony service.
		if (telephonyManager == null) {
			Log.e("DeviceInfo", "TelephonyManager err");
			return "";
		}

		try {
			if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
				// Without READ_PHONE_STATE, deviceId stays "" and the fallback chain below takes
				// over.
				deviceId = telephonyManager.getDeviceId();
			}
		} catch (Exception e) {
			Log.e("DeviceInfo", "permission err", e);
		}

		// Fallback order is IMEI, then Wi-Fi MAC, then ANDROID_ID. Each step runs only when the
		// previous result is null or empty, or is the placeholder MAC that Android 6 and later
		// give every app.
		if (TextUtils.isEmpty(deviceId)) {
			Log.d("DeviceInfo", "No IMEI");
			deviceId = getMac();
			if (TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
				Log.d("DeviceInfo", "no mac, use Secure.ANDROID_ID");
				deviceId = Secure.getString(mContext.getContentResolver(),
						Secure.ANDROID_ID);
				Log.d("DeviceInfo", "getDeviceId: Secure.ANDROID_ID: "
						+ deviceId);
			}
		}

		return deviceId;
	}

	// Reads a hidden int field of DisplayMetrics by reflection; -1 on failure.
	private static int getFieldInt(Object displayMetrics, String fieldName) {
		int value = -1;
		try {
			// The field is looked up on DisplayMetrics itself. Any lookup or access failure leaves
			// -1, which getResolution treats as unavailable.
			Field field = DisplayMetrics.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = field.getInt(displayMetrics);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getFilesPath() {
		return mContext.getFilesDir().getAbsolutePath();
	}

	public static long getInstalTime() {
		return 0;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Needs ACCESS_WIFI_STATE. A denied permission or any exception, such as a null WifiManager,
	 * gives "".
	 */
	private static String getMac() {

		try {
			WifiManager wm = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);

			if (checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE)) {
				return wm.getConnectionInfo().getMacAddress();
			} else {
				Log.e("DeviceInfo",
						"Could not get mac address."
								+ "[no permission android.permission.ACCESS_WIFI_STATE");
			}
		} catch (Exception e) {
			Log.e("DeviceInfo",
					"Could not get mac address." + e.toString());
		}

		return "";
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Gives "wifi" for an active Wi-Fi network and otherwise the active network's subtype name. It
	 * gives "" without the permission, with no active network, with a null subtype or on any
	 * exception.
	 */
	public static String getNetwork() {
		try {
			PackageManager pckMan = mContext.getPackageManager();

			int perm = pckMan.checkPermission(
					Manifest.permission.ACCESS_NETWORK_STATE,
					mContext.getPackageName());

			if (perm != PackageManager.PERMISSION_GRANTED) {
				return "";
			}

			ConnectivityManager conMan = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan != null) {
				NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();

				if (activeNetwork != null) {
					if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
						return "wifi";
					} else {
						if (activeNetwork.getSubtypeName() != null) {
							return activeNetwork.getSubtypeName();
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return "";
	}

	/**
	 * Host "h" and port "8080" give "h:8080". A port alone gives ":8080", a host alone gives "h",
	 * and neither gives "".
	 */
	public static String getProxyHostAndPort() {
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");

		String proxyHostPort = "";
		if (proxyHost != null) {
			proxyHostPort += proxyHost;
		}

		if (proxyPort != null) {
			proxyHostPort += ":" + proxyPort;
		}

		return proxyHostPort;
	}

	public static String getResolution() {
		String resolution = "";
		try {
			DisplayMetrics currentMetrics = new DisplayMetrics();

			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(currentMetrics);

			int height = -1;
			int width = -1;
			// Apps without screen-density support get scaled metrics; read the unscaled size instead.
			if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) == 0) {
				width = getFieldInt(currentMetrics, "noncompatWidthPixels");
				height = getFieldInt(currentMetrics,
						"noncompatHeightPixels");
			}

			// Both values start at -1, so this also covers the case where the reflective branch
			// was skipped, not only a failed read.
			if (height == -1 || width == -1) {
				height = currentMetrics.heightPixels;
				width = currentMetrics.widthPixels;
			}

			// Width first, so a 1080 by 1920 portrait screen reports "1080*1920".
			resolution = new StringBuffer().append(width).append("*")
					.append(height).toString();
		} catch (Exception e) {
			Log.e("DeviceInfo", "read resolution fail", e);
		}
		return resolution;
	}

	public static String getSDCardPath() {
		String sdCardPath = "";

		boolean sdCardExist = false;
		// Without WRITE_EXTERNAL_STORAGE, the mount state is never checked and the result is "".
		if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			String state = Environment.getExternalStorageState();
			sdCardExist = Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		}

		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();
			if (sdDir != null) {
				sdCardPath = sdDir.getAbsolutePath();
			}

			if (sdCardPath == null) {
				sdCardPath = "";
			}
		}

		return sdCardPath;
	}

	/**
	 * Any failure of the package lookup gives "" instead of an exception.
	 */
	public static String getVersionName() {
		PackageManager pm = mContext.getPackageManager();
		String versionName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
					0);
			versionName = pi.versionName;
		} catch (Exception e) {
			versionName = "";
		}
		return versionName;
	}

	public static void init(Context context) {
		// Every method except the Build, Locale and proxy getters reads mContext, so this
		// must run before them.
		mContext = context;
		deviceInit();
	}

	@SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static long isNetworkConnected() {
		// The result is a long flag rather than a boolean: 1 for connected, 0 otherwise, including
		// on a missing permission or an exception.
		long bret = 0;
		try {
			PackageManager pckMan = mContext.getPackageManager();

			int perm = pckMan.checkPermission(
					Manifest.permission.ACCESS_NETWORK_STATE,
					mContext.getPackageName());

			if (perm != PackageManager.PERMISSION_GRANTED) {
				return 0;
			}

			ConnectivityManager conMan = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan == null)
				return 0;

			// On Lollipop and later, any network with a Wi-Fi, cellular, Ethernet or Bluetooth
			// transport counts. Only the older branch below asks isConnected.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				Network[] networks = conMan.getAllNetworks();
				for (Network network : networks) {
					NetworkCapabilities nc = conMan.getNetworkCapabilities(network);
					// A network torn down since the list was taken has no capabilities.
					if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
							|| nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
							|| nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
							|| nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
						bret = 1;
						break;
					}
				}
			} else {
				// Older devices use the deprecated per-type list. Null entries are skipped, and
				// the first connected one sets the flag.
				NetworkInfo[] networkInfos = conMan.getAllNetworkInfo();
				if (networkInfos != null) {
					for (int i = 0; i < networkInfos.length; i++) {
						if (networkInfos[i] != null) {
							if (networkInfos[i].isConnected()) {
								bret = 1;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return bret;
	}

	/**
	 * Set only by init and shared by every getter in the process. Each call sees whichever Context
	 * was stored last.
	 */
	private static Context mContext;

}
