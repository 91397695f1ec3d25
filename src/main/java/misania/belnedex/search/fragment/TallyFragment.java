/*
 * Builds a tally-status search screen with four auto-uppercased input fields, each with a dropdown
 * of saved input history, plus a query button and a result panel. A click closes the keyboard and
 * checks that a bill number or container ID was entered. It then uppercases and saves every field
 * to history, reloads the dropdowns, and starts a web-service thread. The web method it calls
 * depends on which of the two key fields is filled. serviceUrl, serviceNamespace, webThread and
 * mHandler are not declared here and come from SearchFragmentInterface; the response text arrives
 * in the ShowQueryRreuslt override, which renders the first returned row.
 */
package misania.belnedex.search.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.helper.StringHelper;
import com.android.tool.AllCapTransformationMethod;
import com.android.tool.KeyboardManager;
import com.android.tool.PhoneManager;
import com.android.webservice.ResponseForSearch;
import com.android.webservice.WSInvokeThread;
import com.belnedex.manager.UtilMethodManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import misania.belnedex.search.SearchFragmentInterface;

import brisatro.belnedex.activity.R;

public class TallyFragment extends SearchFragmentInterface {

    private AutoCompleteTextView txtTransName;
    private AutoCompleteTextView txtVoyageNo;
    private AutoCompleteTextView txtBillNo;
    private AutoCompleteTextView txtContaId;
    private Button btnQuery;
    private LinearLayout resultLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service address and namespace are set before any widget is wired, because
        // StartCallServiceThread hands both to every WSInvokeThread it creates.
        View rootView = inflater.inflate(R.layout.search_tally, container, false);
        // ----------------------设定服务地址---------------------
        serviceUrl = getResources().getString(R.string.WebUrl_IP_Address)
                + getResources().getString(R.string.WebUrl_GetMftDocuStatus);
        serviceNamespace = getResources().getString(R.string.WebNamespace);

        // InitViewWidgt must run before SetViewListener, since the listener setup dereferences the
        // widget fields assigned there.
        InitViewWidgt(rootView);
        SetViewListener();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void InitViewWidgt(View rootView) {
        txtTransName = (AutoCompleteTextView) rootView.findViewById(R.id.search_tally_txt_transname);
        txtVoyageNo = (AutoCompleteTextView) rootView.findViewById(R.id.search_tally_txt_voyageno);
        txtBillNo = (AutoCompleteTextView) rootView.findViewById(R.id.search_tally_txt_billno);
        txtContaId = (AutoCompleteTextView) rootView.findViewById(R.id.search_tally_txt_contaid);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.search_tally_result);
        btnQuery = (Button) rootView.findViewById(R.id.search_tally_btn_query);
        // --------------设置输入框历史记录---------------
        txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
        txtVoyageNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
        txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
        txtContaId.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));
    }

    /**
     * 视图控件监听事件
     */
    private void SetViewListener() {
        // --------------输入框自动变大写---------------
        txtTransName.setTransformationMethod(new AllCapTransformationMethod());
        // A transformation method only changes how the text is displayed, not what getText()
        // returns, so StartCallServiceThread still uppercases the values itself.
        txtVoyageNo.setTransformationMethod(new AllCapTransformationMethod());
        txtBillNo.setTransformationMethod(new AllCapTransformationMethod());
        txtContaId.setTransformationMethod(new AllCapTransformationMethod());

        btnQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -----------查询前验证用户输入---------------
                KeyboardManager.CloseInput(mParentContext);
                // When validation fails, the check has already shown a toast and no thread is
                // started.
                if (CheckInputValidate()) {
                    StartCallServiceThread();
                }
            }
        });
    }

    // ---------检查输入内容是否符合规范------------
    private boolean CheckInputValidate() {
        // Only the bill number and container ID are checked, and one of them is enough; transport
        // name and voyage number may be empty.
        boolean blnResult = true;
        // ----------提单号与集装箱号至少填写一个---------------
        if (StringHelper.IsNullOrEmpty(txtBillNo.getText().toString())
                && StringHelper.IsNullOrEmpty(txtContaId.getText().toString())) {
            Toast.makeText(mParentContext, "请输入提单号或集装箱号！", Toast.LENGTH_LONG).show();
            blnResult = false;
        }
        return blnResult;
    }

    /**
     * 启动查询线程
     */
    private void StartCallServiceThread() {
        // Clearing webThread first means that if anything below throws, the field stays null
        // rather than pointing at the previous query's thread.
        webThread = null;
        try {
            String transName = txtTransName.getText().toString().toUpperCase(Locale.getDefault());
            String voyageNo = txtVoyageNo.getText().toString().toUpperCase(Locale.getDefault());
            String billNo = txtBillNo.getText().toString().toUpperCase(Locale.getDefault());
            String contaId = txtContaId.getText().toString().toUpperCase(Locale.getDefault());

            // -------------保存输入框内容--------------
            UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME", transName);
            UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO", voyageNo);
            UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL", billNo);
            UtilMethodManager.SaveString2InputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID", contaId);
            //---------------保存完毕后重新定义下autocompletetextView------------------
            txtTransName.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "TRANS_NAME"));
            txtVoyageNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "VOYAGE_NO"));
            txtBillNo.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "BILL"));
            txtContaId.setAdapter(UtilMethodManager.GetStringFromInputHis(mParentContext, "INPUT_SAVE_HIS_MFT", "CONTA_ID"));


            // -----以保证输入的顺序与调用webService方法中的参数顺序一致----------
            Map<String, Object> params = new LinkedHashMap<>();
            String methodName;

            // The bill number takes priority: with bill "B1" and container "C1" both filled,
            // method 1 is called with only billNo, and contaId is not sent; transport name and
            // voyage number are never sent.
            if (!StringHelper.IsNullOrEmpty(billNo)) {
                methodName = getResources().getString(R.string.Webmethod_GetTallyStatusInfo1);
                params.put("billNo", billNo);
            } else {
                methodName = getResources().getString(R.string.Webmethod_GetTallyStatusInfo2);
                params.put("contaId", contaId);
            }
            // clientPara is inserted last, so in both branches it is the second ordered parameter,
            // after the single search key.
            params.put("clientPara", PhoneManager.getInstance(mParentContext).GetPhoneInfo());
            // -------------开始调用webServer-------------
            webThread = new WSInvokeThread(mHandler, mParentContext, serviceUrl, serviceNamespace);
            webThread.doStart(methodName, params);
        } catch (Exception ex) {
            // Any failure in reading resources, saving history or starting the thread ends up
            // here, and the user sees only a generic error toast.
            ex.printStackTrace();
            Toast.makeText(mParentContext, "查询异常！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示查询结果重写父类方法
     */
    @Override
    public void ShowQueryRreuslt(String resultMsg, Message msg){
        // --------------清空结果面板-----------------
        resultLayout.removeAllViews();

        // The panel has already been cleared, so a failed or empty result leaves it blank rather
        // than showing the previous answer.
        ResponseForSearch result = ResponseForSearch.ParseSingleRowResult(resultMsg);
        // A ResultCode of "1" means data was found; any other code shows the server's ResultText
        // after the empty-result message.
        if (!result.HeadInfo.ResultCode.equals("1")) {
            Toast.makeText(mParentContext, "查询结果为空-" + result.HeadInfo.ResultText, Toast.LENGTH_LONG).show();
        }
        else {
            // Only the first data item is rendered, as label/value rows added to resultLayout.
            UtilMethodManager.CreateResultView(result.DataItemList.get(0), mParentContext, resultLayout);
        }
    }
}
