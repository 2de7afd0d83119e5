/*
 * Obtains the device OAID through MdidSdkHelper and keeps the certificate that the helper needs
 * current. getOaidStr returns the cached id and, when it is empty, calls getDeviceIds, which
 * initialises the certificate once per process from a cached file, a bundled zip asset or a CDN
 * download. Results reach onSupport, which stores the support flags and passes the id to the
 * singleton's listener; that listener caches it and may ask for the OAID permission. Shared static
 * flags tie the steps together: a failed certificate load marks the CDN as needed, and a finished
 * download retries getDeviceIds once.
 */
package com.welterex.game.sdk.common;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.welterex.game.sdk.config.AppConfig;
import com.welterex.game.sdk.utils.HySdkLocalCache;
import com.welterex.game.sdk.utils.Utils;
import com.welterex.game.sdk.web.WebCfg;
import com.welterex.game.sdk.web.WebManager;
import com.welterex.game.sdk.web.WebThreadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the IIdentifierListener passed to InitSdk, so SDK results come back through
 * onSupport of the same instance.
 */
public class HYSdkOaidManager implements IIdentifierListener {

    /**
     * Receives the id after onSupport has stored the support flags; the singleton's listener reads
     * those flags.
     */
    private AppIdsUpdater _listener = null;
    public static  final String TAG = "HYSdkOaidManager";

    /**
     * Created lazily by getInstance; the static fields below are shared by every instance.
     */
    private static HYSdkOaidManager _instance;
    // 创建一个线程池
    private static  final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Last id reported to the listener, normalised so that null becomes "".
     */
    private static String _oaidStr    = "";
    /**
     * Set only by a successful InitCert, so the certificate is not set up again later in the
     * process.
     */
    private static boolean isCertInit         = false;
    private static boolean isNeedInitByCDN     = false; //标示是否需要cdn下载证书
    private static boolean isTryInitByCDN         = false; //是否尝试了使用cdn初始化
    /**
     * Public, but only the singleton's listener clears the CDN flags and requests the permission.
     */
    public HYSdkOaidManager(AppIdsUpdater callback) {
        _listener = callback;
    }




    //单例
    public static HYSdkOaidManager getInstance() {
        // Lazy creation with no locking; the listener saves the id and, once it is non-empty,
        // clears the CDN need and blocks the CDN retry.
        if (_instance == null){

            _instance = new HYSdkOaidManager(new AppIdsUpdater() {

                @Override
                public void OnIdsAvalid(String ids) {
                    Log.i(TAG, "hy-sdk=当前oaid= "+ids);
                    _oaidStr = ids;
                    if (_oaidStr == null){
                        _oaidStr = "";
                    }
                    if (!_oaidStr.isEmpty()){
                        isNeedInitByCDN = false;
                        isTryInitByCDN =true;
                    }

                    // Runs after each result, so a permission request can follow the first report
                    // that shows a limited but requestable OAID.
                    HYSdkOaidManager.getInstance().requestOaidPermission();

                }
            });

        }

        return _instance;
    }



    // 一个对外接口，用于获取OAID,如果已经存在
    public String getOaidStr(Context cxt) {
        // Without a context no lookup is started.
        if (cxt ==null){
            return "";
        }
        String oaid = _oaidStr;
        // The lookup may finish on another thread, so this call can still return "" and a later
        // call returns the saved id.
        if (oaid == null || oaid.isEmpty()) {
            HYSdkOaidManager.getInstance().getDeviceIds(cxt);
        }
        if (AppConfig.isTest) {
            //执行UI 操作，在主场景吐个土司
            HYSdkManager.getIniContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads _oaidStr when the toast runs, so it may show a value newer than the
                    // one returned.
                    Utils.showToast("oaid:" + _oaidStr);
                }
            });
        }
        return _oaidStr;
    }


    //判断时间戳是否过期,只要一天就过期
    public static boolean isPemAdvent(String validEndDate) {
        // 将数字字符串转换为日期
        int year = Integer.parseInt(validEndDate.substring(0, 4));
        // Reads validEndDate as yyyyMMdd and returns true when the end date is at most one whole
        // day away or already past. The time of day comes from the current clock, so the gap is
        // almost a whole number of days, and toDays truncates it: an end three days ahead gives 2
        // or 3 (false), one day ahead gives 0 or 1 (true). Strings shorter than eight characters
        // throw.
        int month = Integer.parseInt(validEndDate.substring(4, 6)) - 1; // 月份从0开始
        int day = Integer.parseInt(validEndDate.substring(6, 8));

        // 创建日期对象
        Calendar endTime = Calendar.getInstance();
        endTime.set(year, month, day);
        Calendar currentTime = Calendar.getInstance();
        long timeDifferenceMillis = endTime.getTimeInMillis() - currentTime.getTimeInMillis();
        // 使用TimeUnit将毫秒转换为天数
        long daysDifference = TimeUnit.MILLISECONDS.toDays(timeDifferenceMillis);
        long oneDay = 1;
        return daysDifference <= oneDay;
    }


    //读取asset目录下指定文件的内容
    public static String  readAssetPem(Context cxt) {

        // Stays true unless config.json has an entry for this package whose expiration date is
        // more than a day away; only then is the bundled certificate returned.
        boolean  able = true;
        String content = "";
        String pemContent = "";
        try {
            // 获取asset目录下的zip文件输入流
            InputStream inputStream = cxt.getAssets().open("HYSDKConfig.zip");
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry;
            String pkgName = cxt.getPackageName();
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (entryName.equals("config.json")) {
                    // A ZipInputStream reports end of stream at the end of the current entry, so
                    // only this entry is read.
                    content = readStream(zipInputStream);
                    if (!content.isEmpty()){
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.has(pkgName)){
                            JSONObject pkgInfo = jsonObject.getJSONObject(pkgName);
                            // The int date is turned into a digit string for isPemAdvent; a
                            // missing key or a bad value throws and is caught below, leaving able
                            // true.
                            String  validEndDate =pkgInfo.getInt("expiration_date") +"";
                            if (!isPemAdvent(validEndDate)) {
                                able = false;
                            }
                        }

                    }
                }
                // The certificate entry is kept whatever order it has in the zip, because the
                // expiry decision is made only after the loop.
                if (entryName.equals(pkgName + ".cert.pem")) {
                    // 读取.pem文件的内容
                    pemContent = readStream(zipInputStream);
                }
            }

            // 关闭流
            zipInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing asset, a missing package entry or an expiring date all lead to "", which
        // loadFile treats as "go to the CDN".
        if (able){
            return "";
        }
        return  pemContent;
    }




    // 辅助方法：将输入流转换为字符串
    public static String readStream(InputStream inputStream) {
        // Joins every line with a trailing newline, so non-empty input always ends in '\n'; an
        // IOException discards what was read and yields "".
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return stringBuilder.toString();
    }



    //sdk获取oaid的方法
    public void getDeviceIds(Context cxt) {
        // Codes that mean a certificate or config failure set isNeedInitByCDN; for failure codes
        // an empty IdSupplierImpl goes to onSupport so the listener still runs.
        int nres = CallFromReflect(cxt);
        IdSupplierImpl _supplier = new IdSupplierImpl();
        if (nres == 1008616) {
            Log.i(TAG, "cert not init or check not pass");
            isNeedInitByCDN = true;
            onSupport(_supplier);
        } else if (nres == 1008612) {
            Log.i(TAG, "device not supported");
            onSupport(_supplier);
        } else if (nres == 1008613) {
            Log.i(TAG, "failed to load config file");
            isNeedInitByCDN = true;
            onSupport(_supplier);
        } else if (nres == 1008611) {
            Log.i(TAG, "manufacturer not supported");
            onSupport(_supplier);
        } else if (nres == 1008615) {
            Log.i(TAG, "sdk call error");
            onSupport(_supplier);
        } else if (nres == 1008614) {
            // For the async and sync success codes no onSupport call is made here; the result is
            // left to the listener given to InitSdk.
            Log.i(TAG, "result delay (async)");
        } else if (nres == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            Log.i(TAG, "getDeviceIds: unknown code: " + nres);
        }
        Log.i(TAG, "getOaid nres="+nres);
    }





    //初始化证书并调用sdk获取oaid
    private int CallFromReflect(Context cxt) {
        // Only Error is caught, such as a missing SDK class; loadFile may start a background
        // download whose file is used by a later retry.
        if (!isCertInit) {
            try {
                isCertInit = MdidSdkHelper.InitCert(cxt, loadFile(cxt));
            } catch (Error e) {
                //错误日志
                e.printStackTrace();
                isNeedInitByCDN = true;
            }
            if (!isCertInit) {
                // 证书加载失败
                Log.i(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
            return MdidSdkHelper.InitSdk(cxt, true, true,
                    false, false, this);
        } catch (Error e) {
            //错误日志
            e.printStackTrace();
            Log.i(TAG, "getDeviceIds:failed" + e.getMessage());
            // An Error here is reported as the certificate-failure code, so getDeviceIds marks the
            // CDN as needed.
            return 1008616;
        }

    }
    // oaid 结果
    @Override
    public void onSupport(IdSupplier _supplier) {

        // The flags are stored before the listener runs because the listener's permission check
        // reads them.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();

        Log.i(TAG, "oaid:" + oaid);
        boolean isSupported = _supplier.isSupported();
        boolean isLimited = _supplier.isLimited();
        setIsSupported(isSupported);
        setIsLimited(isLimited);
        setSupportRequestOAIDPermission(_supplier.isSupportRequestOAIDPermission());
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    /**
     * Callback for the id from onSupport; the value may be null.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    //是否支持获取oaid标志位
    private boolean isSupported = false;
    /**
     * Filled by onSupport; the three flags stay false until a first result arrives.
     */
    public boolean getIsSupported() {
        return isSupported;
    }

    public boolean setIsSupported(boolean newValue) {
        isSupported = newValue;
        return newValue;
    }

    //是否限制获取oaid标志位
    private boolean isLimited = false;
    public boolean getIsLimited() {
        return isLimited;
    }

    public boolean setIsLimited(boolean newValue) {
        isLimited = newValue;
        return newValue;
    }

    //是否支持申请oaid权限标志位
    private boolean isSupportRequestOAIDPermission = false;

    public  boolean getIsSupportRequestOAIDPermission() {
        return isSupportRequestOAIDPermission;
    }

    public  void setSupportRequestOAIDPermission(boolean newValue) {
        isSupportRequestOAIDPermission = newValue;
    }



    /**
     * Returns the certificate text for InitCert: first the cached file unless iscachePemAdvent
     * reports it near expiry, then the zip asset, otherwise "". A download runs in the background
     * when no certificate was found or the cache helper allows it, so its result only reaches a
     * later InitCert.
     */
    public static String loadFile(Context context) {

        //如果缓存存在，拿本地，否则直接在assets里面拿证书
        String pemContent ="";
        // 获取应用内部缓存目录
        String pathBase = context.getCacheDir().getAbsolutePath() + "/hysdkOaidPem/";
        // 创建一个File对象，代表目录
        File dir = new File(pathBase);

        // 检查目录是否存在
        if (!dir.exists()) {
            // 如果目录不存在，创建它
            dir.mkdirs();
        }

        // 拼接pemPath
        // 获取包名
        String packageName = context.getPackageName();
        String pemfileName = packageName +".cert.pem";
        // 尝试打开文件
        File file = new File(dir, pemfileName);
        boolean isNeedDownloadPem = false;
        try {
            // A missing or expiring cached file is not read; the asset fallback and a download are
            // used instead.
            if (!file.exists() || iscachePemAdvent()) {
                isNeedDownloadPem = true;
                pemContent = "";
            }else {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                reader.close();
                pemContent = stringBuilder.toString();
            }



            if (pemContent.isEmpty()) {
                pemContent =  readAssetPem(context);
                // Both sources empty: the CDN flag enables the one retry in savePemFile once the
                // download finishes.
                if (pemContent.isEmpty()){
                    isNeedInitByCDN = true;
                    isNeedDownloadPem = true;
                }
            }
        } catch (Error e) {
            e.printStackTrace();
            isNeedInitByCDN = true;
        }catch (IOException e) {
            e.printStackTrace();
            isNeedInitByCDN = true;
        }
        //这个外部文件和内部文件都要隔一定时长检查更新
        if (isNeedDownloadPem || HySdkLocalCache.isCanDownloadPem()){
            downloadFromCDN(context);
        }
        return pemContent;
    }


    /**
     * The package name is sent both in the query string and in the parameter map.
     */
    private static void downloadFromCDN(Context context) {

        String urlParams = WebCfg.OADI_PEM_INFO+"?package_name="+context.getPackageName();
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("package_name", context.getPackageName());
        WebManager.startThreadRequest(urlParams, new WebThreadListener() {
            @Override
            public void onSuccess(Object respObj) {
                try {
                    // The response must be a JSON object with pem_url and valid_end_at; missing
                    // keys throw a RuntimeException from the callback.
                    JSONObject respJSON = (JSONObject)respObj;
                    String pemurl = respJSON.getString("pem_url");
                    int valid_end_at = respJSON.getInt("valid_end_at");
                    savePemFile(pemurl,valid_end_at,context);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(int errCode) {
                Log.i(TAG, "loadFile onError" + errCode);
            }
        }, paramsMap);
    }

    /**
     * Overwrites the cached certificate file with the body from pemurl; non-200 responses and IO
     * errors leave the old file and the stored dates unchanged.
     */
    private static void savePemFile(String pemurl,int valid_end_at, Context context) {
        String pathBase = context.getCacheDir().getAbsolutePath() + "/hysdkOaidPem/";
        // 创建一个File对象，代表目录
        File dir = new File(pathBase);

        // 检查目录是否存在
        if (!dir.exists()) {
            // 如果目录不存在，创建它
            dir.mkdirs();
        }
        // 拼接pemPath
        // 获取包名
        String packageName = context.getPackageName();
        String pemfileName = packageName +".cert.pem";
        // 尝试打开文件
        File file = new File(dir, pemfileName);


        // 在后台线程中执行下载
        executorService.execute(() -> {
            try {
                URL url = new URL(pemurl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // 设置连接和读取超时时间
                connection.setConnectTimeout(5000); // 5秒
                connection.setReadTimeout(5000); // 5秒
                connection.connect();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    InputStream inputStream = connection.getInputStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }

                    inputStream.close();
                    fileOutputStream.close();
                    // Dates are cached only after a full write, and before the retry, so that
                    // loadFile finds the new certificate fresh. valid_end_at is compared in
                    // seconds by iscachePemAdvent.
                    HySdkLocalCache.cacheDownloadPemDate();
                    HySdkLocalCache.cachePemValidEndDate(valid_end_at);

                    // The retry runs at most once per process: only while the CDN is needed, the
                    // certificate is not yet set up, and no id or earlier retry has set
                    // isTryInitByCDN.
                    if (isNeedInitByCDN && !isCertInit && !isTryInitByCDN) {
                        isTryInitByCDN = true;
                        //再次调取接口
                        getInstance().getDeviceIds(context);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }


    //满足条件时申请oaid权限
    private void requestOaidPermission() {
        // Requests the permission only when the OAID is supported, currently limited and
        // requestable; a grant fetches the ids again with the same context.
        boolean isSupported = getIsSupported();
        boolean isLimited = getIsLimited();
        boolean isSupportRequestOAIDPermission = getIsSupportRequestOAIDPermission();
        if (isSupported && isLimited && isSupportRequestOAIDPermission) {
            // 使用 Activity 作为上下文执行申请动作
            MdidSdkHelper.requestOAIDPermission(HYSdkManager.getIniContext(), new IPermissionCallbackListener() {
                @Override
                public void onGranted(final String[] granted) {
                    // 权限授予后重新获取oaid
                    getDeviceIds(HYSdkManager.getIniContext());
                }

                @Override
                public void onDenied(final List<String> deniedList) {
                }

                @Override
                public void onAskAgain(final List<String> askAgainList) {
                }
            });
        }

    }



    //判断当前缓存的pem文件和时间是否过期

    public static boolean iscachePemAdvent() {
        // Compares the stored end time, in seconds, with the clock and returns true when less than
        // 86400 seconds remain: one hour left gives true, two days (172800 seconds) gives false.
        long localCacheValidEndDate = HySdkLocalCache.getPemValidEndDate();
        //转为秒
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long timeDifferenceSeconds = localCacheValidEndDate - currentTimeSeconds;
        long oneDay = 1;

        return timeDifferenceSeconds < oneDay * 86400;
    }
}
