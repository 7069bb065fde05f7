/*
 * Routes the SDK's runtime-permission requests and its camera/gallery image results.
 * `requestPermission` stores the callback, may show an explanation, skips permissions already
 * granted, and either reports success at once or asks the system with request code 1024.
 * Notification access instead opens the system notification settings, and `onActivityResult`
 * treats request code 1025 as the return from there. Each system result is split into granted,
 * denied and permanently denied lists. The notify methods reset the SDK's permission state, report
 * the result with action 1, 2 or 3, and call the stored callback. Request codes 1111 and 1112
 * carry picked images, which are uploaded with the outcome forwarded to `CallbackManager`.
 */
package com.q1.sdk.h.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.manager.PermissionChecker;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.NotificationUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限管理器
 */
public class PermissionManagerImpl implements PermissionChecker {

    public static final String TAG = "PermissionManager";

    // 回调
    private InnerPermissionCallback permissionCallback;

    /**
     * Sends the image path along with the game, channel, world and actor values from
     * `ReportSpUtils`. A server code of 200 is reported as result 0; any other code is passed
     * through with a failure message. Null data hides the loading view but fires no callback.
     * Exceptions thrown while starting the request are swallowed by the catch below.
     */
    private void uploadImage(final String pickedImg) {

        try{
            Log.e(" uploadImage",pickedImg);
            if(!NetworkChecker.isNetworkAvailable()){
                CallbackManager.getInstance().onUpLoadImageResult(-1,ResUtils.getString(R.string.q1_hint_network),null);
                return;
            }
            SdkRequestHelper.uploadImage(ReportSpUtils.getGameId(), ReportSpUtils.getChannelId(), ReportSpUtils.getWorld(), ReportSpUtils.getActorId(), ReportSpUtils.getActorName()
                    , pickedImg, new InnerCallback<UploadEntity>() {
                        @Override
                        public void onSuccess(UploadEntity data, String msg) {
                            Log.e("upload onSuccess",msg);
                            SdkManager.getInstance().hideLoading();
                            if(data!=null){
                                if(data.getCode()==200){
                                    CallbackManager.getInstance().onUpLoadImageResult(0,msg,data.getResult());
                                }else{
                                    CallbackManager.getInstance().onUpLoadImageResult(data.getCode(),"图片上传失败",data.getResult());

                                }
                            }



                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e("upload onFailure",msg);
                            CallbackManager.getInstance().onUpLoadImageResult(code,msg,null);
                            SdkManager.getInstance().hideLoading();

                        }
                    });
        }catch (Exception e){
            e.getStackTrace();
        }



    }

    /**
     * Resets the SDK's permission state before the null check, so the reset happens even when no
     * callback is stored.
     */
    private void notifyPermissionDenied(List<String> deniedPermissions) {
        SdkManager.getInstance().resetPermissionState();
        if (permissionCallback == null) {
            return;
        }
        showPermanentRefusalTips(deniedPermissions);
        // 权限拒绝上报
        reportPermissionThinking(deniedPermissions, 2);
        permissionCallback.onPermissionDenied(deniedPermissions);
    }

    /**
     * 上报权限行为日志
     */
    private void reportPermissionThinking(List<String> permissions, int action) {
        // `getPermissionCode` only inspects the first entry, so a mixed list is reported under the
        // first permission's code.
        Q1LogUtils.d("size:" + permissions.size() + ",permissions：" + permissions.toString());
        Q1Utils.reportThinking(getPermissionCode(permissions), action);
    }

    /**
     * `grantResults` is indexed in parallel with `permissions`. A refusal for which the system no
     * longer offers a rationale is classed as permanent. Example: [A, B] with A granted and B
     * denied with a rationale leaves denied=[B], so only `notifyPermissionDenied` runs. If one
     * permission is permanently denied and another plainly denied, both callbacks fire, permanent
     * first.
     */
    private void handlePermissionResult(String[] permissions, int[] grantResults) {
        Activity activity = Q1Sdk.getInstance().getActivity();

        // 拒绝且不在提示的权限 permanentlyDeniedList 拒绝可以再提示的权限  deniedPermission
        List<String> permanentlyDeniedList = new ArrayList<>();
        List<String> deniedPermission = new ArrayList<>();
        List<String> grantedPermission = new ArrayList<>();

        // 遍历结果
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            if (result == PackageManager.PERMISSION_GRANTED) {
                // 成功
                grantedPermission.add(permission);
            } else {
                // 失败
                if (shouldShowRationale(activity, permission)) {
                    // 再次提示
                    deniedPermission.add(permission);
                } else {
                    // 不再提示
                    permanentlyDeniedList.add(permission);
                }
            }
        }

        // 被打断时结果为空, 按拒绝处理
        if (permissions.length == 0) {
            // With empty arrays the denied list is also empty, so the callback gets an empty list
            // and the report uses code 0.
            notifyPermissionDenied(deniedPermission);
            return;
        }
        // 成功
        if (permissions.length == grantedPermission.size()) {
            notifyPermissionGranted(permissions);
            return;
        }
        // 不再提示
        if (permanentlyDeniedList.size() > 0) {
            notifyPermissionDeniedPermanently(permanentlyDeniedList);
        }
        // 普通拒绝
        if (deniedPermission.size() > 0) {
            notifyPermissionDenied(deniedPermission);
        }

    }

    /**
     * 是否要给用户提示权限请求
     */
    private boolean shouldShowRationale(Activity activity, String permission) {
        // True when the user refused before without choosing "don't ask again";
        // `handlePermissionResult` treats false after a refusal as a permanent denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Notification access is judged by whether notifications are enabled, and each positive check
     * also tracks a "push allowed" event. If that check throws, it falls through to the normal
     * check. Below API 23, every permission counts as granted because permissions are granted at
     * install.
     */
    private boolean hasPermission(Context context, String permission) {
        try{
            if(permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)){
                if(NotificationUtils.isNotifyEnabled(context)){
                    TrackingManager.getInstance().trackEvent(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(ReportParamsBuilder.build(ReportConstants.UUID, Q1Utils.uuid())));
                    return true;
                }else{
                    return false;
                }

            }
        }catch (Exception e){
            Q1LogUtils.d(e.getMessage());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Q1LogUtils.w("hasPermissions: API version < M, returning true by default");

            // Always return true for SDK < M, let the system deal with the permissions
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 通过权限获取code
     */
    private int getPermissionCode(List<String> permission) {
        // Only the first permission is examined, against the first entry of each constant array.
        // The storage case uses `contains`; the others use exact equality. A later match
        // overwrites an earlier one. Example: a list whose first entry equals the first camera
        // constant yields 13; an unmatched or empty list yields 0.
        if (permission == null || permission.size() == 0) {
            return 0;
        }
        String p = permission.get(0);
        int code = 0;
        if (p.contains(Arrays.asList(CommConstants.PERMISSIONS_ARR_SDCARD).get(0))) {
            code = 10;
        }
        if (p.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE).get(0))) {
            code = 12;
        }
        if (p.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO).get(0))) {
            code = 11;
        }
        if (p.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_CAMERA).get(0))) {
            code = 13;
        }

        if (p.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_NOTIFICATION).get(0))) {
            code = 14;
        }
        return code;
    }

    /**
     * Reports action 1 with the full list and passes the same list to the callback.
     */
    private void notifyPermissionGranted(String[] permissions) {
        SdkManager.getInstance().resetPermissionState();
        if (permissionCallback == null) {
            return;
        }
        // 权限通过上报
        reportPermissionThinking(Arrays.asList(permissions), 1);

        permissionCallback.onPermissionGranted(Arrays.asList(permissions));
    }

    /**
     * Same order as `notifyPermissionDenied`, but reports action 3 and calls the permanent-denial
     * callback.
     */
    private void notifyPermissionDeniedPermanently(List<String> deniedPermissions) {
        SdkManager.getInstance().resetPermissionState();
        if (permissionCallback == null) {
            return;
        }
        showPermanentRefusalTips(deniedPermissions);
        // 权限永久拒绝上报
        reportPermissionThinking(deniedPermissions, 3);

        permissionCallback.onPermissionDeniedPermanently(deniedPermissions);

    }


    /**
     * 判断是永久拒绝弹出提示
     */
    private void showPermanentRefusalTips(List<String> deniedPermissions) {
        // Shows at most one tip, because the loop breaks at the first of the five handled
        // permissions, and only when `isPermanentRefusalPer()` is true. It also stores -1 under
        // that permission's preference key. It runs for ordinary denials as well as permanent
        // ones.
        for (String permission : deniedPermissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                SpUtils.putInt("q1_phone_state_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                SpUtils.putInt("q1_read_storage_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.CAMERA) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                SpUtils.putInt("q1_camera_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.RECORD_AUDIO) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                SpUtils.putInt("q1_record_audio_per", -1);
                break;
            }
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY) && Q1MetaUtils.isPermanentRefusalPer()) {
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                SpUtils.putInt("q1_notification_policy_per", -1);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1LogUtils.e("onActivityResult"+"resultCode:"+resultCode+",requestCode："+requestCode);

        // 通知设置页返回
        if (requestCode == 1025) {
            // 检测开关权限回调
            boolean isEnable = NotificationUtils.isNotifyEnabled(Q1Sdk.getInstance().getApplication());
            // 如果通知权限开启 进行回调
            if (isEnable) {
                // Reached on return from notification settings (request code 1025): enabled
                // notifications count as a grant of the notification permission set, otherwise as
                // a denial; both paths also track a push allow or deny event.
                notifyPermissionGranted(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
                TrackingManager.getInstance().trackEvent(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(ReportParamsBuilder.build(ReportConstants.UUID, Q1Utils.uuid())));
            } else {
                List<String> denied = new ArrayList<>();
                denied.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                notifyPermissionDenied(denied);
                TrackingManager.getInstance().trackEvent(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(ReportParamsBuilder.build(ReportConstants.UUID, Q1Utils.uuid())));
            }
        }

        // -1 is `Activity.RESULT_OK`; cancelled camera or gallery results fall through without any
        // callback.
        if (resultCode==-1) {
            switch (requestCode) {
                case 1111:
                    //拍照回传
                    try {
                        // Called before the file is resolved, so it runs even if resolving or
                        // uploading later fails.
                        SdkManager.getInstance().onImagePicked();

                       // The camera image is read from the URI held by `ImageUtil`, using mode 1
                       // when `isAndroidQ` is set and mode 2 otherwise; any exception is reported
                       // as a -1 upload failure.
                       if(ImageUtil.getIntance().isAndroidQ){
                            String pickedImg="";
                            pickedImg=ImageUtil.getFile(ImageUtil.getIntance().imageUri,1);

                            uploadImage(pickedImg);

                        }else{
                            String pickedImg="";
                            pickedImg=ImageUtil.getFile(ImageUtil.getIntance().imageUri,2);
                            uploadImage(pickedImg);
                        }

                    }catch (Exception e){
                        Log.e("take image exception",e.getMessage()+"");
                        CallbackManager.getInstance().onUpLoadImageResult(-1,"图片上传失败",null);
                    }

                    break;
                case 1112:
                    //从相册选择
                    try {
                        SdkManager.getInstance().onImagePicked();
                        // A null result intent uploads nothing and fires no upload callback.
                        if (data != null) {
                            Log.e("image url:", data.getData()+"");
                            ImageUtil.getIntance();
                            String pickedImg = ImageUtil.getFile(data.getData(),1);
                            Log.e(" url:", pickedImg);
                            uploadImage(pickedImg);
                        }
                    }catch (Exception e){
                        Log.e("chose Exception",e.getMessage()+"");
                        CallbackManager.getInstance().onUpLoadImageResult(-1,"图片上传失败",null);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only 1024, the code used by `requestPermissions`, is handled; results for any other code
        // are ignored.
        switch (requestCode) {
            case 1024:
                handlePermissionResult(permissions, grantResults);
                break;
            default:
                break;
        }
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // 通知权限需跳转到系统设置页开启
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                NotificationUtils.goToSetNotification(activity);
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, 1024);
    }


    @Override
    public void requestPermission(String source ,String[] permissions, InnerPermissionCallback callback) {
        // A single field holds the callback, so a new request replaces the previous one, and any
        // earlier result still pending is delivered to the newer callback.
        this.permissionCallback = callback;

        // 需要请求的权限
        List<String> requestPermissionList = new ArrayList<>();

        boolean hasAllPermission = hasAllPermissions(permissions);
        final boolean isPermanentRefusal = Q1Sdk.getInstance().hasRefusalPermission(permissions);

        // The explanation is shown only when something is missing and `hasRefusalPermission`
        // reports no permanent refusal; its content is chosen by the first permission's code.
        if (!hasAllPermission && !isPermanentRefusal) {//拥有全部权限的话,不用显示权限界面
            int type = getPermissionCode(Arrays.asList(permissions));
            PermissionEntity mPermissionEntity = Q1Utils.getPermissionByType(type);
            if (mPermissionEntity != null) {
                String permissionInfo = Q1Utils.getPermissionInfo(mPermissionEntity,type,source);
                SdkManager.getInstance().showPermissionInfo(permissionInfo);
            }
        }

        Activity activity = Q1Sdk.getInstance().getActivity();

        // 筛选出未开启的权限
        for(String permission: permissions){
            if (!hasPermission(activity, permission)) {
                requestPermissionList.add(permission);
            }
        }

        // When everything is already granted, the callback gets null directly, skipping the state
        // reset and the report done by `notifyPermissionGranted`.
        if (requestPermissionList.size() == 0) {
            // 无需申请
            callback.onPermissionGranted(null);
            return;
        }

        requestPermissions(activity, requestPermissionList.toArray(new String[requestPermissionList.size()]));



    }

    @Override
    public void requestPermission(String[] permissions, InnerPermissionCallback callback) {
        // Delegates with an empty source string for the explanation text.
        requestPermission("",permissions,callback);
    }


    @Override
    public boolean hasAllPermissions(String[] permissions) {
		// Returns false at the first missing permission; for notification access, a positive check
		// also tracks the "push allowed" event.
		Context ctx = Q1Sdk.getInstance().getContext();
		
		for (String permission : permissions) {
			if (!hasPermission(ctx, permission)) {
				return false;
			}
		}
		return true;
    }

}
