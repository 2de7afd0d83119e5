/*
 * Stores the SDK's login data in Android SharedPreferences, always opened through the context from
 * HYSdkManager.getIniContext(). Regular accounts are kept as one '#'-joined list under key
 * "array", Base64-encoded as a whole, with each account's details in its own preferences file
 * named by the encoded account. Phone logins use the same list-plus-file layout but keep the list
 * and file names unencoded, keyed by phone number. WeChat and TapTap each keep a single record in
 * a fixed file, three int flags share a common file, and a separate file records PEM download
 * times so isCanDownloadPem can limit downloads to once per seven days.
 */
package com.welterex.game.sdk.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.welterex.game.sdk.common.HYSdkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HySdkLocalCache {
    /**
     * Preferences file holding only the account list under key "array"; the per-account details
     * live in separate files named by the encoded account.
     */
    public static final String ACCOUNT_FILE_NAME="hy_sdk_account_file_name";
    /**
     * Preferences file for the phone-number list, stored as plain text with no Base64 step.
     */
    public static final String PHONE_ACCOUNT_FILE_NAME="hy_sdk_phone_file_name";
    /**
     * Common file that holds the three int flags keyed by the constants below.
     */
    public static final String HYSDK_COMM_LOCAL_CACHE_FILE_NAME = "hysdk_comm_local_cache_file_name";
    public static final String HTYSDK_WECHAT_ACCOUNT_FILE_NAME = "htysdk_wechat_account_file_name";
    public static final String HTYSDK_TAPTAP_ACCOUNT_FILE_NAME = "htysdk_taptap_account_file_name";
    /**
     * The keys below are used inside the common file; their getters return -1 when no value has
     * been saved.
     */
    public static final String IS_AGREE_USER_PROTO="is_agree_user_proto";
    public static final String LAST_LOGIN_TYPE_kEY="last_login_type_key";
    public static final String IS_AUTO_LOGIN_KEY="is_auto_login_key";

    /**
     * Records a login so the account ends up as the last, newest entry of the list, then writes
     * its details with saveUserInfo. Every argument is turned into bytes, so none may be null.
     */
    public static void savePreferenceData(String account, String pwd,String phoneNum,String loginTicket,String userName,String loginType,String nickname,String logintimes,String loginAcctName){
        String accArrStr=getAccountArrStr();
        // An empty decoded list means nothing is stored yet, so the list becomes just this
        // account.
        if(accArrStr.equals("")){
            SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=scretInfo.edit();
            edit.putString("array",Base64.encode(account.getBytes()));
            edit.commit();
            saveUserInfo(Base64.encode(account.getBytes()),account,pwd,phoneNum,loginTicket,userName,loginType,nickname,logintimes,loginAcctName);
        }else{
            // accArrStr is non-empty here, so getAccountList returns a list rather than null.
            if(getAccountList(false).contains(account)){
                ArrayList accList=getAccountList(false);
                // Removing and re-adding moves an existing account to the end: saving b into
                // "a#b#c" gives "a#c#b". ArrayList.remove(Object) drops only the first equal
                // entry.
                accList.remove(account);
                accList.add(account);
                String userInfoFName=Base64.encode(account.getBytes());
                saveUserInfo(userInfoFName,account,pwd,phoneNum,loginTicket,userName,loginType,nickname,logintimes,loginAcctName);
                SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=scretInfo.edit();
                // The list is joined first and the whole string encoded once, matching how
                // getAccountArrStr decodes it.
                edit.putString("array",Base64.encode(transAcctList2Str(accList).getBytes()));
                edit.commit();
            }else{
                // accArrStr is already decoded, so the new account is joined in plain text before
                // the single encode. An account containing '#' would be split into two entries
                // when the list is read back.
                String accList=accArrStr+"#"+account;
                SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=scretInfo.edit();
                edit.putString("array",Base64.encode(accList.getBytes()));
                String userInfoFName=Base64.encode(account.getBytes());
                saveUserInfo(userInfoFName,account,pwd,phoneNum,loginTicket,userName,loginType,nickname,logintimes,loginAcctName);
                // The list commit comes after saveUserInfo, so the details file is written before
                // the list names the account.
                edit.commit();
            }
        }
    }

    /**
     * Writes nine fields, each Base64-encoded on its own, into the file named fileName. Callers
     * pass the encoded account, so getUserInfo finds the file again by encoding the same account.
     * The key spelling "longinToken" must match the readers.
     */
    private static void saveUserInfo(String fileName,String account, String pwd,String phoneNum,String loginTicket,String userName,String loginType,String nickName,String loginTimes,String loginAcctName){
        SharedPreferences accountInfo=HYSdkManager.getIniContext().getSharedPreferences(fileName,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=accountInfo.edit();
        editor2.putString("account",Base64.encode(account.getBytes()));
        editor2.putString("pwd",Base64.encode(pwd.getBytes()));
        editor2.putString("phoneNum",Base64.encode(phoneNum.getBytes()));
        editor2.putString("longinToken",Base64.encode(loginTicket.getBytes()));
        editor2.putString("userName",Base64.encode(userName.getBytes()));
        editor2.putString("loginType",Base64.encode(loginType.getBytes()));
        editor2.putString("nickName",Base64.encode(nickName.getBytes()));
        editor2.putString("loginTimes",Base64.encode(loginTimes.getBytes()));
        editor2.putString("loginAcctName",Base64.encode(loginAcctName.getBytes()));
        editor2.commit();
    }

    /**
     * 获取用户信息
     */
    public static HashMap getUserInfo(String account){
        // Rebuilds the file name the same way savePreferenceData does; any key not found falls
        // back to the "" default before decoding.
        String userInfoFileName=Base64.encode(account.getBytes());
        SharedPreferences userInfo=HYSdkManager.getIniContext().getSharedPreferences(userInfoFileName,android.content.Context.MODE_PRIVATE);
        String accounts=userInfo.getString("account","");
        String pwds=userInfo.getString("pwd","");
        String phoneNums=userInfo.getString("phoneNum","");
        String longinTokens=userInfo.getString("longinToken","");
        String userNames=userInfo.getString("userName","");
        String loginTypes=userInfo.getString("loginType","");
        String nickNames=userInfo.getString("nickName","");
        String loginTimess=userInfo.getString("loginTimes","");
        String loginAcctNames=userInfo.getString("loginAcctName","");
        HashMap info=new HashMap();
        info.put("account",Base64.decode(accounts));
        info.put("pwd",Base64.decode(pwds));
        info.put("phoneNum",Base64.decode(phoneNums));
        info.put("longinToken",Base64.decode(longinTokens));
        info.put("userName",Base64.decode(userNames));
        info.put("loginType",Base64.decode(loginTypes));
        // The nickname is stored as "nickName" but returned under "mnickName", so callers of this
        // map must use that key.
        info.put("mnickName",Base64.decode(nickNames));
        info.put("loginTimes",Base64.decode(loginTimess));
        info.put("loginAcctName",Base64.decode(loginAcctNames));
        // Logs the decoded login times under the tag "loginTimes2=".
        Log.d("loginTimes2=",Base64.decode(loginTimess));
        return info;
    }

    /**
     * Drops the account from the list and rewrites it. The details file written by saveUserInfo is
     * left in place, so getUserInfo still returns that account's data afterwards.
     */
    public static void removeAccount(String account){
        ArrayList accList=getAccountList(false);
        accList.remove(account);
        SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=scretInfo.edit();
        edit.putString("array",Base64.encode(transAcctList2Str(accList).getBytes()));
        edit.commit();
    }

    /**
     * Returns the decoded '#'-joined list; this decoded form is what callers split and append to.
     */
    public static String getAccountArrStr(){
        SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        return  Base64.decode(scretInfo.getString("array",""));
    }

    /**
     * True when the decoded list is non-empty, whether it holds one account or many.
     */
    public static boolean isHaveLocalAccount(){
        boolean status=false;
        String accArrStr=getAccountArrStr();
        if(accArrStr!=null&&!accArrStr.equals(""))status=true;
        return status;
    }

    /**
     * Splits the stored list into accounts ordered oldest to newest; with isreverse true, "a#b#c"
     * gives [c, b, a], newest first. Returns null, not an empty list, when nothing is stored.
     */
    public static ArrayList getAccountList(boolean isreverse){
        if(!getAccountArrStr().equals("")){
            String[] acctList=getAccountArrStr().split("#");
            ArrayList temp=new ArrayList();
            for(int j=0;j<=acctList.length-1;j++)temp.add(acctList[j]);
            if(isreverse)Collections.reverse(temp);
            return temp;
        }
        return null;
    }

    /**
     * Joins entries with '#': [a, b, c] builds "a#b#c#", then the trailing '#' is cut to give
     * "a#b#c".
     */
    private static String transAcctList2Str(ArrayList temp){
        String listStr="";
        for(int i=0;i<=temp.size()-1;i++)listStr=listStr+temp.get(i)+"#";
        // An empty list leaves "" and skips the cut, since substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        if(!listStr.equals(""))listStr=listStr.substring(0,listStr.length()-1);
        return listStr;
    }

    /**
     * Writes eight fields into a file named by the raw phone number; the phoneNum field is filled
     * from phone itself and, unlike saveUserInfo, there is no loginAcctName.
     */
    public static void savePhoneUserInfo(String phone,String account, String pwd,String loginTicket,String userName,String loginType,String nickname,String logintimes){
        SharedPreferences accountInfo=HYSdkManager.getIniContext().getSharedPreferences(phone,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=accountInfo.edit();
        edit.putString("account",Base64.encode(account.getBytes()));
        edit.putString("pwd",Base64.encode(pwd.getBytes()));
        edit.putString("phoneNum",Base64.encode(phone.getBytes()));
        edit.putString("longinToken",Base64.encode(loginTicket.getBytes()));
        edit.putString("userName",Base64.encode(userName.getBytes()));
        edit.putString("loginType",Base64.encode(loginType.getBytes()));
        edit.putString("nickName",Base64.encode(nickname.getBytes()));
        edit.putString("loginTimes",Base64.encode(logintimes.getBytes()));
        edit.commit();
    }

    /**
     * Reads back the file written by savePhoneUserInfo for this phone; as with getUserInfo, the
     * nickname comes back under "mnickName".
     */
    public static HashMap getPhoneUserInfo(String phone){
        SharedPreferences userInfo=HYSdkManager.getIniContext().getSharedPreferences(phone,android.content.Context.MODE_PRIVATE);
        String accounts=userInfo.getString("account","");
        String pwds=userInfo.getString("pwd","");
        String phoneNums=userInfo.getString("phoneNum","");
        String longinTokens=userInfo.getString("longinToken","");
        String userNames=userInfo.getString("userName","");
        String loginTypes=userInfo.getString("loginType","");
        String nickNames=userInfo.getString("nickName","");
        String loginTimess=userInfo.getString("loginTimes","");
        HashMap info=new HashMap();
        info.put("account",Base64.decode(accounts));
        info.put("pwd",Base64.decode(pwds));
        info.put("phoneNum",Base64.decode(phoneNums));
        info.put("longinToken",Base64.decode(longinTokens));
        info.put("userName",Base64.decode(userNames));
        info.put("loginType",Base64.decode(loginTypes));
        info.put("mnickName",Base64.decode(nickNames));
        info.put("loginTimes",Base64.decode(loginTimess));
        return info;
    }

    /**
     * Stored with commit, so the value is on disk when this returns; getIsAgreeUserProto reads it
     * back.
     */
    public static void saveIsAgreeUserProto(int isAgree){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HYSDK_COMM_LOCAL_CACHE_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=scretInfo.edit();
        edit.putInt(IS_AGREE_USER_PROTO,isAgree);
        edit.commit();
    }

    /**
     * Returns -1 when no value has been saved.
     */
    public static int getIsAgreeUserProto(){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HYSDK_COMM_LOCAL_CACHE_FILE_NAME,android.content.Context.MODE_PRIVATE);
        return scretInfo.getInt(IS_AGREE_USER_PROTO,-1);
    }

    /**
     * Overwrites the single last-login-type value in the common file.
     */
    public static void saveLastLoginType(int lastLoginType){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HYSDK_COMM_LOCAL_CACHE_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=scretInfo.edit();
        edit.putInt(LAST_LOGIN_TYPE_kEY,lastLoginType);
        edit.commit();
    }

    /**
     * Returns -1 when no login type has been saved.
     */
    public static int getLastLoginType(){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HYSDK_COMM_LOCAL_CACHE_FILE_NAME,android.content.Context.MODE_PRIVATE);
        return scretInfo.getInt(LAST_LOGIN_TYPE_kEY,-1);
    }

    /**
     * Overwrites the single auto-login value in the common file.
     */
    public static void setIsAutoLogin(int isAutoLoginType){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HYSDK_COMM_LOCAL_CACHE_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=scretInfo.edit();
        edit.putInt(IS_AUTO_LOGIN_KEY,isAutoLoginType);
        edit.commit();
    }

    /**
     * Returns -1 when no auto-login value has been saved.
     */
    public static int getIsAutoLogin(){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HYSDK_COMM_LOCAL_CACHE_FILE_NAME,android.content.Context.MODE_PRIVATE);
        return scretInfo.getInt(IS_AUTO_LOGIN_KEY,-1);
    }

    //手机号登陆
    public static void savePhoneLoginPreferenceData(String phoneNum, String account, String pwd, String loginTicket, String userName, String loginType, String nickname, String logintimes){
        // Same three cases and newest-last ordering as savePreferenceData, but the phone list is
        // stored as plain text and each entry's details go to a file named by the phone number.
        String accArrStr=getPhoneAcctArrStr();
        if(accArrStr.equals("")){
            SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(PHONE_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor edit=scretInfo.edit();
            edit.putString("array",phoneNum);
            edit.commit();
            savePhoneUserInfo(phoneNum,account,pwd,loginTicket,userName,loginType,nickname,logintimes);
        }else{
            // accArrStr is non-empty here, so getPhoneAccountList returns a list rather than null.
            if(getPhoneAccountList(false).contains(phoneNum)){
                ArrayList accList=getPhoneAccountList(false);
                accList.remove(phoneNum);
                accList.add(phoneNum);
                savePhoneUserInfo(phoneNum,account,pwd,loginTicket,userName,loginType,nickname,logintimes);
                SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(PHONE_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=scretInfo.edit();
                edit.putString("array",transPhoneAcctList2Str(accList));
                edit.commit();
            }else{
                // Appends a new phone number; a '#' inside it would split it into two entries on
                // reading.
                String accList=accArrStr+"#"+phoneNum;
                SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(PHONE_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=scretInfo.edit();
                edit.putString("array",accList);
                // As in savePreferenceData, the list commit follows the details write.
                savePhoneUserInfo(phoneNum,account,pwd,loginTicket,userName,loginType,nickname,logintimes);
                edit.commit();
            }
        }
    }

    /**
     * Unlike getAccountArrStr, returns the stored string without decoding.
     */
    public static String getPhoneAcctArrStr(){
        SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(PHONE_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        return  scretInfo.getString("array","");
    }

    public static boolean isHaveLocalPhoneAccount(){
        boolean status=false;
        String accArrStr=getPhoneAcctArrStr();
        if(accArrStr!=null&&!accArrStr.equals(""))status=true;
        return status;
    }

    /**
     * Same splitting and ordering as getAccountList, and likewise returns null when no phone list
     * is stored.
     */
    public static ArrayList getPhoneAccountList(boolean isreverse){
        if(!getPhoneAcctArrStr().equals("")){
            String[] acctList=getPhoneAcctArrStr().split("#");
            ArrayList temp=new ArrayList();
            for(int j=0;j<=acctList.length-1;j++)temp.add(acctList[j]);
            if(isreverse)Collections.reverse(temp);
            return temp;
        }
        return null;
    }

    /**
     * Same joining as transAcctList2Str, with the trailing '#' cut only when the result is
     * non-empty.
     */
    private static String transPhoneAcctList2Str(ArrayList temp){
        String listStr="";
        for(int i=0;i<=temp.size()-1;i++)listStr=listStr+temp.get(i)+"#";
        if(!listStr.equals(""))listStr=listStr.substring(0,listStr.length()-1);
        return listStr;
    }

    /**
     * Drops the number from the phone list only; the per-phone details file stays.
     */
    public static void removePhoneAccount(String phoneNum){
        ArrayList accList=getPhoneAccountList(false);
        accList.remove(phoneNum);
        SharedPreferences scretInfo=HYSdkManager.getIniContext().getSharedPreferences(PHONE_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=scretInfo.edit();
        edit.putString("array",transPhoneAcctList2Str(accList));
        edit.commit();
    }

    /**
     * Uses one fixed file, so each save overwrites the previous WeChat record and only one WeChat
     * login is kept.
     */
    public static void saveWechatLoginInfo(String account, String pwd,String loginTicket,String userName,String loginType,String nickname,String logintimes){
        SharedPreferences accountInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_WECHAT_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=accountInfo.edit();
        edit.putString("account",Base64.encode(account.getBytes()));
        edit.putString("pwd",Base64.encode(pwd.getBytes()));
        edit.putString("longinToken",Base64.encode(loginTicket.getBytes()));
        edit.putString("userName",Base64.encode(userName.getBytes()));
        edit.putString("loginType",Base64.encode(loginType.getBytes()));
        edit.putString("nickName",Base64.encode(nickname.getBytes()));
        edit.putString("loginTimes",Base64.encode(logintimes.getBytes()));
        edit.commit();
    }

    /**
     * Reads the seven WeChat fields; the nickname is returned under "mnickName".
     */
    public static HashMap getWechatLoginInfo(){
        SharedPreferences userInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_WECHAT_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        String accounts=userInfo.getString("account","");
        String pwds=userInfo.getString("pwd","");
        String longinTokens=userInfo.getString("longinToken","");
        String userNames=userInfo.getString("userName","");
        String loginTypes=userInfo.getString("loginType","");
        String nickNames=userInfo.getString("nickName","");
        String loginTimess=userInfo.getString("loginTimes","");
        HashMap info=new HashMap();
        info.put("account",Base64.decode(accounts));
        info.put("pwd",Base64.decode(pwds));
        info.put("longinToken",Base64.decode(longinTokens));
        info.put("userName",Base64.decode(userNames));
        info.put("loginType",Base64.decode(loginTypes));
        info.put("mnickName",Base64.decode(nickNames));
        info.put("loginTimes",Base64.decode(loginTimess));
        return info;
    }

    /**
     * Overwrites every key with an empty string rather than removing it, so the keys remain in the
     * file.
     */
    public static void rmWechatLoginInfo(){
        SharedPreferences accountInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_WECHAT_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=accountInfo.edit();
        edit.putString("account","");
        edit.putString("pwd","");
        edit.putString("longinToken","");
        edit.putString("userName","");
        edit.putString("loginType","");
        edit.putString("nickName","");
        edit.putString("loginTimes","");
        edit.commit();
    }

    /**
     * Same layout as saveWechatLoginInfo but in its own fixed file, so only one TapTap login is
     * kept.
     */
    public static void saveTapTapLoginInfo(String account, String pwd,String loginTicket,String userName,String loginType,String nickname,String logintimes){
        SharedPreferences accountInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_TAPTAP_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=accountInfo.edit();
        edit.putString("account",Base64.encode(account.getBytes()));
        edit.putString("pwd",Base64.encode(pwd.getBytes()));
        edit.putString("longinToken",Base64.encode(loginTicket.getBytes()));
        edit.putString("userName",Base64.encode(userName.getBytes()));
        edit.putString("loginType",Base64.encode(loginType.getBytes()));
        edit.putString("nickName",Base64.encode(nickname.getBytes()));
        edit.putString("loginTimes",Base64.encode(logintimes.getBytes()));
        edit.commit();
    }

    /**
     * Reads the seven TapTap fields; the nickname is returned under "mnickName".
     */
    public static HashMap getTapTapLoginInfo(){
        SharedPreferences userInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_TAPTAP_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        String accounts=userInfo.getString("account","");
        String pwds=userInfo.getString("pwd","");
        String longinTokens=userInfo.getString("longinToken","");
        String userNames=userInfo.getString("userName","");
        String loginTypes=userInfo.getString("loginType","");
        String nickNames=userInfo.getString("nickName","");
        String loginTimess=userInfo.getString("loginTimes","");
        HashMap info=new HashMap();
        info.put("account",Base64.decode(accounts));
        info.put("pwd",Base64.decode(pwds));
        info.put("longinToken",Base64.decode(longinTokens));
        info.put("userName",Base64.decode(userNames));
        info.put("loginType",Base64.decode(loginTypes));
        info.put("mnickName",Base64.decode(nickNames));
        info.put("loginTimes",Base64.decode(loginTimess));
        return info;
    }

    /**
     * Blanks each TapTap key with an empty string instead of removing it.
     */
    public static void rmTapTapLoginInfo(){
        SharedPreferences accountInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_TAPTAP_ACCOUNT_FILE_NAME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=accountInfo.edit();
        edit.putString("account","");
        edit.putString("pwd","");
        edit.putString("longinToken","");
        edit.putString("userName","");
        edit.putString("loginType","");
        edit.putString("nickName","");
        edit.putString("loginTimes","");
        edit.commit();
    }

    /**
     * Used as a preferences file name, not a key; that file holds PEM_CACHED_DATE and
     * PEM_VALID_END_CACHED_DATE.
     */
    public static final String HTYSDK_LAST_PEM_DOWNLOAD_TIME="HTYSDK_PEM_LAST_DOWNLOAD_TIME"; //上一次下载pem的时间

    /**
     * Stores the current time in milliseconds. apply() updates memory at once and writes to disk
     * in the background, unlike the commit calls elsewhere in this class.
     */
    public static void cacheDownloadPemDate(){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_LAST_PEM_DOWNLOAD_TIME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=scretInfo.edit();
        edit.putLong("PEM_CACHED_DATE",System.currentTimeMillis());
        edit.apply();
    }

    /**
     * The int is widened to long on storage; its unit is whatever the caller passes.
     */
    public static void cachePemValidEndDate(int valid_end_at){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_LAST_PEM_DOWNLOAD_TIME,android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=scretInfo.edit();
        edit.putLong("PEM_VALID_END_CACHED_DATE",valid_end_at);
        edit.apply();
    }

    /**
     * Returns 0 when no end date has been cached.
     */
    public static Long getPemValidEndDate(){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_LAST_PEM_DOWNLOAD_TIME,android.content.Context.MODE_PRIVATE);
        return scretInfo.getLong("PEM_VALID_END_CACHED_DATE",0L);
    }

    /**
     * Decides whether a new PEM download is due from the time stored by cacheDownloadPemDate.
     */
    public static boolean isCanDownloadPem(){
        SharedPreferences  scretInfo=HYSdkManager.getIniContext().getSharedPreferences(HTYSDK_LAST_PEM_DOWNLOAD_TIME,android.content.Context.MODE_PRIVATE);
        long lastDate=scretInfo.getLong("PEM_CACHED_DATE",0L);
        //说明从来没有下载过
        if (lastDate==0L){
            return true;
        }
        long currentDate=System.currentTimeMillis();
        // Negative if the device clock moved back past lastDate, which makes the check return
        // false.
        long diffDate=currentDate-lastDate;

        Log.i("HYSdkOaidManager", "isCanDownloadPem ： "+diffDate+"  "+(diffDate>=(24*60*60*1000*7)));
        // 24*60*60*1000*7 = 604,800,000 ms, seven days, computed in int and still below
        // 2,147,483,647. A download three days ago gives 259,200,000 and returns false.
        return diffDate >= (24 * 60 * 60 * 1000 * 7);
    }
}
