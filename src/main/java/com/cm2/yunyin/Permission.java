/*
 * Checks and requests Android runtime permissions for one activity under a fixed request code.
 * Callers register names with addPermission, then call isCheck() to rebuild the list of names not
 * yet granted, then call request() to ask only for those. When the system returns its answer,
 * isCheck(permissions, grantResults) reads the same list to decide whether every asked-for
 * permission was granted. The list of missing names is the state shared by these three steps, so
 * isCheck() must run before the other two.
 */
package com.cm2.yunyin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class Permission {


    /**
     * Every name ever registered, in the order added; duplicates are kept.
     */
    private List<String> permission = new ArrayList<>();
    /**
     * Names found not granted by the last isCheck() call; request() and the results check read
     * only this list.
     */
    private List<String> permissionList = new ArrayList<>();
    private int requestCode;
    private Activity activity;

    public Permission(Activity activity,int requestCode){
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void addPermission(String...string){
        for(String s : string){
            permission.add(s);
        }
    }

    /*
    *   检查权限
    *   return true 代表 已经获取权限 ,false  代表未获取权限
    * */
    public boolean isCheck(){
        // Cleared first so that permissions granted since the last call drop out instead of piling
        // up.
        permissionList.clear();
        for(String s : permission){
            if (Build.VERSION.SDK_INT >= 23){
                if (ContextCompat.checkSelfPermission(activity, s) != PermissionChecker.PERMISSION_GRANTED) {
                    permissionList.add(s);
                }
            }else {
                int permissionCheck = PermissionChecker.checkSelfPermission(activity, s);
                if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
                    permissionList.add(s);
                }
            }

        }

        return permissionList.size() == 0;
    }
       /*
     *   检查权限
     *   return true 代表 已经获取权限 ,false  代表未获取权限
     * */
    public boolean isCheck(String permissions[], int[] grantResults){
            boolean ischeck = true;
            // Only names that were requested are checked, and results for other names are ignored.
            // If the list is empty, the method returns true. The break leaves only the inner loop,
            // and once ischeck is false nothing sets it back to true.
            for(String s : permissionList){
                for(int i =0;i<permissions.length;i++){
                    if(permissions[i].equals(s)){
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            ischeck = false;
                            break;
                        }
                    }
                }
            }
            return ischeck;
    }

    /*
    *   请求权限
    *   requestCode 请求码
    * */
    public void request(){
        // With nothing missing, or if isCheck() was never called, the system is not asked at all.
        if(permissionList.size()>0){
            String[] perArr = new String[permissionList.size()];
            permissionList.toArray(perArr);
            ActivityCompat.requestPermissions(activity, perArr, requestCode);
        }

    }





}
