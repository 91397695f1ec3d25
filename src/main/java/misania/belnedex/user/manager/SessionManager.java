/*
 * Classifies a service Response into three cases and returns a message for the caller. ResultValue
 * "-1008" opens UserLoginActivity with IsSessionOut set to true. Any other nonzero value shows the
 * server message, and a zero value with a null or empty DataSet shows an empty-result notice. A
 * zero value with data returns an empty string, so an empty return means nothing needs handling.
 */
package misania.belnedex.user.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.webservice.Response;

import misania.belnedex.user.UserLoginActivity;

public class SessionManager {

    /**
     * 根据反馈结果判断会话是否失效或者出错啦，并做相应处理
     * @param res   会话失败或者出错时的反馈信息
     * @param parentContext 父级Context
     * @return 是否出错了，提示信息
     */
    public static String CheckIsSessionOutOrFail(Response res, Context parentContext){
        String msg="";
        // This case shows no toast; it starts the login screen from parentContext and returns the
        // fixed message.
        if (res.Info.ResultValue.equals("-1008"))
        {
            msg="会话失效";
            Intent intent = new Intent(parentContext, UserLoginActivity.class);
            Bundle sessionout = new Bundle();
            sessionout.putBoolean("IsSessionOut", true);
            intent.putExtras(sessionout);
            parentContext.startActivity(intent);
        }else if(!res.Info.ResultValue.equals("0")){
            Log.e("查询失败", res.Info.ResultMessage);
            Toast.makeText(parentContext, "提示：" + res.Info.ResultMessage, Toast.LENGTH_LONG).show();
            msg="提示："+res.Info.ResultMessage;

        }else{
            if(res.DataSet == null || res.DataSet.Size() == 0){
                Log.e("查询失败", "查询结果为空。" + res.Info.ResultMessage);
                Toast.makeText(parentContext, "提示：查询结果为空。", Toast.LENGTH_LONG).show();
                // The returned text prefers the server message when present, else the fixed
                // empty-result text, while the toast always shows the fixed text.
                msg="提示："+((res.Info.ResultMessage!=null && !res.Info.ResultMessage.isEmpty())?res.Info.ResultMessage:"查询结果为空。");
            }
        }
        return msg;
    }
}
