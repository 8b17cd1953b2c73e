/*
 * Bridges the game to a login and payment module that it reaches only by reflection on
 * com.hy.hwcore.HWManager, so a missing class or a failed invocation is only printed. Each public
 * entry point gathers game code, platform, language, machine id and user or role data into a map
 * and passes it on, adding the shared handlerData when a reply is expected. Replies arrive as
 * Messages: what 21 carries login JSON, 22 a payment result and 23 a plain string, and each
 * becomes a GHUtil callback. The static mActivity is the activity those callbacks use, and every
 * entry point except initUser sets it.
 */
package com.hy.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHLoginInfo;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.sp.GHMacSharedPreferences;
import com.gh.sdk.util.CrashlyticsUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ThirdADUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaWeiSDK_V2 {
    /**
     * Shared by the handler and setLoginResult. It holds whichever activity the latest login,
     * getPayList, payMiss or pay call passed, so replies are delivered against that activity.
     */
    public static Activity mActivity;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initializes this class, and handleMessage runs there. The same instance is handed
     * to every reflective call that reports back.
     */
    private static  Handler handlerData = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 21){
                JSONObject data = (JSONObject)msg.obj;
                try{
                    // A missing server object is allowed and gives a null Server below. Any other
                    // missing key or wrong type throws JSONException. That skips the login
                    // callback entirely but still falls through to the eventLogin call after the
                    // try block.
                    JSONObject user = data.getJSONObject("user");
                    JSONObject serverObj = data.optJSONObject("server");
                    String _userid = user.getString("userid");
                    String _sessionid = user.getString("sessionid");
                    String _token = user.getString("token");
                    final int _currentType = user.getInt("currentType");
                    String _showname = user.getString("showname");

                    // This map mixes the activity with the login fields and goes to handlerAD with
                    // code 10 before the User object is built.
                    Map<String,Object> map=new HashMap<>();
                    map.put("context",mActivity);//传入上下文
                    map.put("userid",_userid);//获取登录信息userid
                    map.put("sessionid",_sessionid);//获取登录信息sessionid
                    map.put("token",_token);//获取登录信息token
                    map.put("currentType",_currentType);//获取登录类型
                    map.put("showname",_showname);//获取用户展示名
                    GHControler.getInstance().handlerAD(mActivity,10,map);
                    GHControler.getInstance().setCurrentContext(mActivity);
                    User _user = new User();
                    _user.setUserId(_userid);
                    _user.setLoginType(_currentType);
                    _user.setSessionId(_sessionid);
                    _user.setToken(_token);
                    // setLoginResult receives a populated Server when serverObj is non-null, and
                    // null otherwise.
                    if(serverObj != null) {
                        Server _server = new Server();
                        _server.setServercode(serverObj.getString("servercode"));
                        _server.setAddress(serverObj.getString("address"));
                        _server.setGamecode(serverObj.getString("gamecode"));
                        _server.setPort(serverObj.getString("port"));
                        _server.setStatus(serverObj.getInt("status"));
                        _server.setServername(serverObj.getString("serverName"));//serverName
                        _server.setRepairNoticeContext(serverObj.getString("repairNoticeContext"));
                        setLoginResult(_user, _server);
                    }else{
                        setLoginResult(_user,null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // This runs after the try block, so the login event is reported even when parsing
                // the login data failed.
                ThirdADUtil.eventLogin(mActivity,"41");

            }

            else if(msg.what == 22){
                JSONObject result = (JSONObject)msg.obj;
                try{
                    // Both fields are required: if either is missing, the exception is printed and
                    // no pay callback (code 5) is sent.
                    boolean _is_pay_success = result.getBoolean("isPaySuccess");
                    int _point = result.getInt("point");
                    GHPay _pay = new GHPay();
                    _pay.setSuccess(_is_pay_success);
                    _pay.setPoint(_point);
                    GHUtil.sendCallbackData(mActivity, 5, JSON.toJSONString(_pay));
                    // A purchase event with the point value is recorded only for a successful
                    // payment; failed payments are still reported through the callback above.
                    if(_is_pay_success){
                        ThirdADUtil.eventPurchase(mActivity,_point);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else if(msg.what == 23){
                // Concatenating with an empty string turns a null obj into the text null instead
                // of throwing.
                String msgStr = msg.obj + "";
                GHUtil.sendCallbackData(mActivity, 7, msgStr);
            }

        }
    };



    /**
     * Sends the stored user credentials along with game and device details. Unlike the other entry
     * points, it neither sets mActivity nor passes a handler to HWManager.
     */
    public static void initUser(Activity activity) {

        String gameCode = GHLib.getInstance().getResInfo(activity).getGameCode();
        String platform = GHLib.getInstance().getResInfo(activity).getPlatform();
        String language = GHLib.getInstance().getLanguage(activity);

        Map<String,String> map=new HashMap<>();
        map.put("gameCode",gameCode);
        map.put("platform",platform);
        map.put("language",language);
        map.put("machineid",new GHMacSharedPreferences(activity).getMachineCode());
        GHInfoUser userInfo = GHLib.getInstance().getUserInfo(activity);
        map.put("userid",userInfo.getUserid());
        map.put("sessionid",userInfo.getSessionid());
        map.put("token",userInfo.getToken());
        //activity:当前的Activity
        try{
            Class clazz = Class.forName("com.hy.hwcore.HWManager");
            clazz.getDeclaredMethod("initUser", Activity.class,Map.class).invoke(clazz,activity,map);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shorthand for login with type 0.
     */
    public static void login(Activity activity) {
        login(activity,0);

    }

    /**
     * type travels as a string in the map, so 2 becomes "2". mActivity is set first so that the
     * what 21 reply, which reads it, targets this activity.
     */
    public static void login(Activity activity,int type) {
        mActivity = activity;
        GHControler.getInstance().setCurrentContext(activity);
        String gameCode = GHLib.getInstance().getResInfo(activity).getGameCode();
        String platform = GHLib.getInstance().getResInfo(activity).getPlatform();
        String language = GHLib.getInstance().getLanguage(activity);

        Map<String,String> map=new HashMap<>();
        map.put("gameCode",gameCode);
        map.put("platform",platform);
        map.put("language",language);
        map.put("machineid",new GHMacSharedPreferences(activity).getMachineCode());
        map.put("type",type+"");
        //activity:当前的Activity,
        try{
            // The click event is logged before the reflective lookup, so it is recorded even when
            // HWManager cannot be found.
            ThirdADUtil.eventLogin(mActivity,"click_hw_login");
            Class clazz = Class.forName("com.hy.hwcore.HWManager");
            clazz.getDeclaredMethod("login", Activity.class,Map.class,Handler.class).invoke(clazz,activity,map,handlerData);

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public static void getPayList(Activity activity){
        mActivity = activity;
        try{
            Class clazz = Class.forName("com.hy.hwcore.HWManager");
            // Invoked with a null receiver, which Method.invoke accepts only when the target
            // method is static.
            clazz.getDeclaredMethod("getPayList", Activity.class,Handler.class).invoke(null,activity,handlerData);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void payMiss(Activity activity){
        mActivity = activity;
        GHControler.getInstance().setCurrentContext(activity);
        try{
            Class clazz = Class.forName("com.hy.hwcore.HWManager");
            clazz.getDeclaredMethod("payMiss", Activity.class).invoke(clazz,activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Only selected entries of the caller's map are forwarded: proItemid is renamed payId, and
     * extendData is copied only when present.
     */
    public static void pay(Activity activity, Map<String, String> map) {
        mActivity = activity;
        GHControler.getInstance().setCurrentContext(activity);
        GHDebug.debugs(activity,"ghPay",new Object[][]{{"map",map}});
            //activity:当前的Activity
        try{
            Class clazz = Class.forName("com.hy.hwcore.HWManager");
            Method method = clazz.getDeclaredMethod("pay", Activity.class, Map.class, Handler.class);
            // The server info must have been stored earlier. Without it, a tip reading server null
            // is shown and the pay call is skipped.
            String serverInfo = GHLib.getInstance().getConfigSP(mActivity).getServerInfo();
//            服务器信息
            if(serverInfo == null){
                new GHTip(activity).setMessage("server null").setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
                    @Override
                    public void onPositive() {

                    }
                }).show();
                return;
            }
            JSONObject serverJson = new JSONObject(serverInfo);
            // serverInfo must be JSON with a servercode field; otherwise JSONException ends the
            // payment attempt and is only printed.
            String serverCode = serverJson.getString("servercode");
//            用户信息
            String _userId = GHLib.getInstance().getUserInfo(activity).getUserid();
//            角色信息
            String _roleId = GHLib.getInstance().getRoleInfo(activity,_userId).getRoleId();
            Map<String,Object> allMap=new HashMap<>();
            // A missing proItemid puts null under payId rather than failing here.
            allMap.put("payId",map.get("proItemid"));
            allMap.put("serverCode",serverCode);//serverCode
            allMap.put("roleId",_roleId);//roleId
            if(map.containsKey("extendData")){
                allMap.put("extendData",map.get("extendData"));//EXTENDDATA
            }

            // The payment result is expected back as a what 22 message on handlerData.
            method.invoke(null, activity, allMap, handlerData);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Serializes user and server into GHLoginInfo JSON with fastjson, sends it as callback code 1
     * and tags crash reports with the user id, so user must be non-null.
     */
    private static void setLoginResult(User user, Server server){
            GHLoginInfo loginInfo = new GHLoginInfo();
            loginInfo.setUser(user);
            loginInfo.setServer(server);
            GHUtil.sendCallbackData(mActivity, 1, JSON.toJSONString(loginInfo));
            CrashlyticsUtil.putUserId(mActivity,user.getUserId());
    }

}
