/*
 * Looks up a customs declaration pre-entry record by its entry number and shows the reply in four
 * collapsible sections: head, goods items, containers and documents. A query starts from the query
 * button, from a barcode scan result, or from onResume when an id was passed in through
 * setPassInEntryId. Each path calls GetEntryPreInfoParams, which saves the typed number to input
 * history and builds the request map, then hands it to the inherited GetQueryResultThread.
 * ShowResult takes a Response, rebuilds every section's data and view, and collapses them all.
 * ShowEntryDifferentContent keeps at most one section open and hides the other section headers
 * while it is open.
 */
package com.misania.qsclient.entry.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misania.library.datastore.SharePreferenceStore;
import com.misania.library.userview.PagingDisplayListView;
import com.misania.library.ws.Response;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.util.AbstractQueryFragment;
import com.misania.sdk.helper.StringHelper;
import com.misania.sdk.manager.CreateViewManager;
import com.misania.sdk.tool.KeyboardManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import brisatro.belnedex.activity.R;

// 预录入
public class PreInputFragment extends AbstractQueryFragment {

	/**
	 * Its dropdown suggestions come from input history stored under "INPUT_SAVE_HIS_MFT" and
	 * "ENTRY". GetEntryPreInfoParams reloads the history after each save, so a newly queried
	 * number shows up at once.
	 */
	private AutoCompleteTextView txtEntryid;
	private ImageView btnQuery;
	private ImageView btnBarCode;

	private String PassInEntryId = null;// 传进来的报关单编号——为直接查询而来
	/**
	 * Starts true, so an ordinary resume queries nothing. setPassInEntryId sets it to false, and
	 * onResume sets it back to true after querying, so a passed-in id is queried once per call to
	 * the setter.
	 */
	private boolean hasQuery = true;// 是否已查询

	private LinearLayout queryView;
	private Button btnOpenQueryView;
	private LinearLayout resultView;

	/**
	 * Header rows for the four sections. ShowEntryDifferentContent hides all of them except the
	 * one that is open, and shows all of them again when it closes.
	 */
	private LinearLayout openHeadView;
	private LinearLayout openBodyView;
	private LinearLayout openContaView;
	/**
	 * The container section toggles this column-header layout, not entryContaView itself.
	 */
	private LinearLayout entryContaColumn;
	private LinearLayout openDocuView;

	private Button openHead;
	private Button openBody;
	private Button openConta;
	private Button openDocu;

	private ImageView openHeadIcon;
	private ImageView openBodyIcon;
	private ImageView openContaIcon;
	private ImageView openDocuIcon;

	private LinearLayout entryHeadView;
	private PagingDisplayListView entryBodyView;
	private PagingDisplayListView entryContaView;
	private PagingDisplayListView entryDocuView;

	/**
	 * A LinkedHashMap keeps insertion order, so head fields appear on screen in the order
	 * ShowResult puts them.
	 */
	private Map<String, Object> entryHeadInfoMap;
	/**
	 * Raw ENTRY_LIST rows. A tapped list position indexes straight into this list when the goods
	 * detail dialog is built.
	 */
	private List<Map<String, Object>> entryBodyList;
	private List<Map<String, Object>> entryContaList;
	private List<Map<String, Object>> entryDocuList;

	@Override
	protected int GetShowLayoutId() {
		return R.layout.customs_preinput;
	}

	@Override
	protected void InitViewWidgt(View rootView) {
		this.txtEntryid = (AutoCompleteTextView) rootView.findViewById(R.id.customs_preinput_txt_entryid);
		this.btnQuery = (ImageView) rootView.findViewById(R.id.customs_preinput_btn_query);
		this.btnBarCode = (ImageView) rootView.findViewById(R.id.customs_preinput_btn_barcode);

		this.queryView = (LinearLayout) rootView.findViewById(R.id.customs_preinput_queryview);
		this.btnOpenQueryView = (Button) rootView.findViewById(R.id.customs_preinput_open_queryview);
		this.resultView = (LinearLayout) rootView.findViewById(R.id.customs_preinput_result);

		this.entryContaColumn = (LinearLayout) rootView
				.findViewById(R.id.customs_preinput_result_detail_conta_columnname);

		this.openHead = (Button) rootView.findViewById(R.id.customs_preinput_result_btn_head);
		this.openBody = (Button) rootView.findViewById(R.id.customs_preinput_result_btn_body);
		this.openConta = (Button) rootView.findViewById(R.id.customs_preinput_result_btn_conta);
		this.openDocu = (Button) rootView.findViewById(R.id.customs_preinput_result_btn_docu);

		this.openHeadIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_head_icon);
		this.openBodyIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_body_icon);
		this.openContaIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_conta_icon);
		this.openDocuIcon = (ImageView) rootView.findViewById(R.id.customs_preinput_result_btn_docu_icon);

		this.openHeadView = (LinearLayout) rootView.findViewById(R.id.customs_preinput_result_openhead);
		this.openBodyView = (LinearLayout) rootView.findViewById(R.id.customs_preinput_result_openbody);
		this.openContaView = (LinearLayout) rootView.findViewById(R.id.customs_preinput_result_openconta);
		this.openDocuView = (LinearLayout) rootView.findViewById(R.id.customs_preinput_result_opendocu);

		this.entryHeadView = (LinearLayout) rootView.findViewById(R.id.customs_preinput_result_detail_head);
		this.entryBodyView = (PagingDisplayListView) rootView.findViewById(R.id.customs_preinput_result_detail_body);
		this.entryContaView = (PagingDisplayListView) rootView.findViewById(R.id.customs_preinput_result_detail_conta);
		this.entryDocuView = (PagingDisplayListView) rootView.findViewById(R.id.customs_preinput_result_detail_docu);

		this.queryView.setVisibility(View.VISIBLE);
		this.btnOpenQueryView.setVisibility(View.GONE);
		this.resultView.setVisibility(View.INVISIBLE);
		this.entryHeadView.setVisibility(View.GONE);
		this.entryBodyView.setVisibility(View.GONE);
		this.entryContaColumn.setVisibility(View.GONE);
		this.entryDocuView.setVisibility(View.GONE);
		// Gives the entry field its history suggestions before any query has run.
		this.txtEntryid
				.setAdapter(SharePreferenceStore.GetStringFromInputHis(this.parentContext,
						"INPUT_SAVE_HIS_MFT",
						"ENTRY"));
	}

	@Override
	protected void SetViewListener() {
		this.btnBarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开扫描界面扫描条形码或二维码
				Intent openCameraIntent = new Intent("com.google.zxing.client.android.SCAN");
				try {
					// Request code 0 must match the check in onActivityResult. If no installed app
					// handles the SCAN action, the exception is caught and a toast is shown
					// instead.
					startActivityForResult(openCameraIntent, 0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(PreInputFragment.this.parentContext, "未找到扫码程序", Toast.LENGTH_LONG).show();
				}
			}
		});

		this.btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stale results are hidden before the new query. The keyboard is closed so it does
				// not cover the result area.
				PreInputFragment.this.resultView.setVisibility(View.INVISIBLE);
				KeyboardManager.CloseInput(PreInputFragment.this.parentContext);
				// Only an empty field is rejected. Any other text is saved to history and sent as
				// the EntryId.
				if (StringHelper.IsNullOrEmpty(PreInputFragment.this.txtEntryid.getText().toString())) {
					Toast.makeText(PreInputFragment.this.parentContext, "请填写正确报关单号！", Toast.LENGTH_LONG).show();
				} else {
					PreInputFragment.this
							.GetQueryResultThread(PreInputFragment.this.GetEntryPreInfoParams());
				}
			}
		});

		this.btnOpenQueryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides this button and brings the query panel back.
				PreInputFragment.this.btnOpenQueryView.setVisibility(View.GONE);
				PreInputFragment.this.queryView.setVisibility(View.VISIBLE);
			}
		});

		// Each section has a button and an icon with identical listeners, so tapping either one
		// toggles the same section.
		this.openHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryHeadView,
						PreInputFragment.this.openHeadIcon, PreInputFragment.this.openHeadView);
			}
		});

		this.openBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryBodyView,
						PreInputFragment.this.openBodyIcon, PreInputFragment.this.openBodyView);
			}
		});

		this.openConta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryContaColumn,
						PreInputFragment.this.openContaIcon, PreInputFragment.this.openContaView);
			}
		});

		this.openDocu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryDocuView,
						PreInputFragment.this.openDocuIcon, PreInputFragment.this.openDocuView);
			}
		});

		this.openHeadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryHeadView,
						PreInputFragment.this.openHeadIcon, PreInputFragment.this.openHeadView);
			}
		});

		this.openBodyIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryBodyView,
						PreInputFragment.this.openBodyIcon, PreInputFragment.this.openBodyView);
			}
		});

		this.openContaIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryContaColumn,
						PreInputFragment.this.openContaIcon, PreInputFragment.this.openContaView);
			}
		});

		this.openDocuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreInputFragment.this.ShowEntryDifferentContent(PreInputFragment.this.entryDocuView,
						PreInputFragment.this.openDocuIcon, PreInputFragment.this.openDocuView);
			}
		});

		// Tapping a goods row turns that row into labelled fields and shows them in a dialog. The
		// "返回" button has a null listener, so it only dismisses the dialog.
		this.entryBodyView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> selectBody = PreInputFragment.this.GetEntryBodyDetailLinkedMap(position);
				// Inflated with a null parent because the view goes into a dialog, which is why
				// the InflateParams lint warning is suppressed.
				View layout = LayoutInflater.from(PreInputFragment.this.parentContext)
						.inflate(R.layout.util_dialog_default_content_view, null);
				LinearLayout itemDetail = (LinearLayout) layout.findViewById(R.id.dialog_content_view_holder);
				CreateViewManager.CreateResultView(selectBody, PreInputFragment.this.parentContext, itemDetail);
				new AlertDialog.Builder(PreInputFragment.this.parentContext).setTitle("商品项详情")
						.setView(layout)
						.setPositiveButton("返回", null).show();
			}
		});
		this.entryContaView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		this.entryDocuView.SetOnItemClickListViewListener(new PagingDisplayListView.PagingListViewItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * Toggles a section. Example: with everything collapsed, tapping the goods header shows the
	 * goods list and sets its up icon; all four headers are hidden and then only the goods header
	 * is shown again. Tapping it again hides the list, sets the down icon and restores all four
	 * headers. Only the toggled section's icon changes.
	 */
	private void ShowEntryDifferentContent(final View resultDetailView, final ImageView ivIcon,
			final LinearLayout currOpenView) {
		if (resultDetailView.getVisibility() == View.VISIBLE) {
			resultDetailView.setVisibility(View.GONE);
			ivIcon.setImageResource(R.drawable.show_icon_down);
			this.openHeadView.setVisibility(View.VISIBLE);
			this.openBodyView.setVisibility(View.VISIBLE);
			this.openContaView.setVisibility(View.VISIBLE);
			this.openDocuView.setVisibility(View.VISIBLE);
		} else {
			resultDetailView.setVisibility(View.VISIBLE);
			ivIcon.setImageResource(R.drawable.show_icon_up);
			this.openHeadView.setVisibility(View.GONE);
			this.openBodyView.setVisibility(View.GONE);
			this.openContaView.setVisibility(View.GONE);
			this.openDocuView.setVisibility(View.GONE);
			// Has to come after the four headers are hidden, otherwise the open section would lose
			// its own header and its way to close.
			currOpenView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps raw goods columns to display labels in a fixed order and skips any column the row
	 * lacks. Quantities appear only when both the number and the unit name are present.
	 */
	private Map<String, Object> GetEntryBodyDetailLinkedMap(int position) {
		Map<String, Object> data = this.entryBodyList.get(position);
		Map<String, Object> selectBody = new LinkedHashMap<String, Object>();
		if (data.containsKey("G_NO")) {
			selectBody.put("商品序号", data.get("G_NO").toString());
		}
		if (data.containsKey("CODE_TS")) {
			selectBody.put("商品编号", data.get("CODE_TS").toString());
		}
		if (data.containsKey("G_NAME")) {
			selectBody.put("商品名称", data.get("G_NAME").toString());
		}
		if (data.containsKey("G_MODEL")) {
			selectBody.put("规格型号", data.get("G_MODEL").toString());
		}
		if (data.containsKey("CONTR_ITEM")) {
			selectBody.put("合同商品项序号", data.get("CONTR_ITEM").toString());
		}
		if (data.containsKey("DECL_PRICE")) {
			selectBody.put("申报单价", data.get("DECL_PRICE").toString());
		}
		if (data.containsKey("DECL_TOTAL")) {
			selectBody.put("申报总价", data.get("DECL_TOTAL").toString());
		}
		// The label "用途" is used here and again for USE_TO_NAME. If both columns exist, the later
		// put replaces the value but keeps this first position, because re-putting a key does not
		// change LinkedHashMap order.
		if (data.containsKey("USE_TO")) {
			selectBody.put("用途", data.get("USE_TO").toString());
		}
		if (data.containsKey("G_QTY") && data.containsKey("G_UNIT_NAME")) {
			// The number and unit are joined with no separator. For example, G_QTY 100 and
			// G_UNIT_NAME "千克" become "100千克".
			selectBody.put("申报数量", data.get("G_QTY").toString() + data.get("G_UNIT_NAME").toString());
		}
		if (data.containsKey("QTY_1") && data.containsKey("UNIT_1_NAME")) {
			selectBody.put("法定数量", data.get("QTY_1").toString() + data.get("UNIT_1_NAME").toString());
		}
		if (data.containsKey("QTY_2") && data.containsKey("UNIT_2_NAME")) {
			selectBody.put("第二数量", data.get("QTY_2").toString() + data.get("UNIT_2_NAME").toString());
		}
		if (data.containsKey("ORIGIN_COUNTRY_NAME")) {
			selectBody.put("产销国", data.get("ORIGIN_COUNTRY_NAME").toString());
		}
		if (data.containsKey("USE_TO_NAME")) {
			selectBody.put("用途", data.get("USE_TO_NAME").toString());
		}
		if (data.containsKey("DUTY_MODE_NAME")) {
			selectBody.put("征减免税方式", data.get("DUTY_MODE_NAME").toString());
		}
		return selectBody;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs the passed-in query only when an id is set and hasQuery was cleared by the setter,
		// so later resumes do not query again.
		if (!StringHelper.IsNullOrEmpty(getPassInEntryId()) && !this.hasQuery) {
			this.resultView.setVisibility(View.INVISIBLE);
			// Fills the field first, because GetEntryPreInfoParams reads the entry number from the
			// field, not from PassInEntryId.
			this.txtEntryid.setText(getPassInEntryId());
			this.GetQueryResultThread(GetEntryPreInfoParams());
			this.hasQuery = true;
		}
	}

	public String getPassInEntryId() {
		return PassInEntryId;
	}

	public void setPassInEntryId(String passInEntryId) {
		// Clearing the flag makes the next onResume query this id.
		PassInEntryId = passInEntryId;
		this.hasQuery = false;
	}

	@Override
	public void ShowResult(Response resultMsg) {
		// A fresh map on each result, so fields from an earlier reply never carry over. If
		// ENTRY_HEAD is missing, the head view is built from an empty map.
		this.entryHeadInfoMap = new LinkedHashMap<String, Object>();
		if (resultMsg.DataSet.ContainDataTable("ENTRY_HEAD")) {
			// Only the first row of the head table is used.
			Map<String, Object> resultHead = resultMsg.DataSet.GetDataTable("ENTRY_HEAD").GetDataRow(0);
			// A missing column becomes "". Only ENTRY_ID is converted to a string; the other
			// values are stored as the raw objects from the row.
			this.entryHeadInfoMap.put("报关单号", !resultHead.containsKey("ENTRY_ID") ? "" : resultHead.get("ENTRY_ID").toString());
			this.entryHeadInfoMap.put("备案号", !resultHead.containsKey("MANUAL_NO") ? "" : resultHead.get("MANUAL_NO"));
			this.entryHeadInfoMap.put("进出口岸", !resultHead.containsKey("I_E_PORT_NAME") ? "" : resultHead.get("I_E_PORT_NAME"));
			this.entryHeadInfoMap.put("船名", !resultHead.containsKey("TRAF_NAME") ? "" : resultHead.get("TRAF_NAME"));
			this.entryHeadInfoMap.put("航次", !resultHead.containsKey("VOYAGE_NO") ? "" : resultHead.get("VOYAGE_NO"));
			this.entryHeadInfoMap.put("境内货源目的地", !resultHead.containsKey("DISTRICT_CODE_NAME") ? "" : resultHead.get("DISTRICT_CODE_NAME"));
			this.entryHeadInfoMap.put("合同号", !resultHead.containsKey("CONTR_NO") ? "" : resultHead.get("CONTR_NO"));
			this.entryHeadInfoMap.put("提单号", !resultHead.containsKey("BILL_NO") ? "" : resultHead.get("BILL_NO"));
			this.entryHeadInfoMap.put("运抵启运国", !resultHead.containsKey("TRADE_COUNTRY_NAME") ? "" : resultHead.get("TRADE_COUNTRY_NAME"));
			this.entryHeadInfoMap.put("贸易方式", !resultHead.containsKey("TRADE_MODE_NAME") ? "" : resultHead.get("TRADE_MODE_NAME"));
			this.entryHeadInfoMap.put("成交方式", !resultHead.containsKey("TRANS_MODE_NAME") ? "" : resultHead.get("TRANS_MODE_NAME"));
			this.entryHeadInfoMap.put("结汇方式", !resultHead.containsKey("PAY_WAY_NAME") ? "" : resultHead.get("PAY_WAY_NAME"));
			this.entryHeadInfoMap.put("运费", !resultHead.containsKey("FEE_RATE") ? "" : resultHead.get("FEE_RATE"));
			this.entryHeadInfoMap.put("保险费", !resultHead.containsKey("INSUR_RATE") ? "" : resultHead.get("INSUR_RATE"));
			this.entryHeadInfoMap.put("杂费", !resultHead.containsKey("OTHER_RATE") ? "" : resultHead.get("OTHER_RATE"));
			this.entryHeadInfoMap.put("件数", !resultHead.containsKey("PACK_NO") ? "" : resultHead.get("PACK_NO"));
			this.entryHeadInfoMap.put("毛重", !resultHead.containsKey("GROSS_WT") ? "" : resultHead.get("GROSS_WT"));
			this.entryHeadInfoMap.put("净重", !resultHead.containsKey("NET_WT") ? "" : resultHead.get("NET_WT"));
			this.entryHeadInfoMap.put("包装种类", !resultHead.containsKey("WRAP_TYPE_NAME") ? "" : resultHead.get("WRAP_TYPE_NAME"));
			this.entryHeadInfoMap.put("备注", !resultHead.containsKey("NOTE_S") ? "" : resultHead.get("NOTE_S"));
		}
		CreateViewManager.CreateResultView(this.entryHeadInfoMap, this.parentContext, this.entryHeadView);

		if (resultMsg.DataSet.ContainDataTable("ENTRY_LIST")) {
			this.entryBodyList = resultMsg.DataSet.GetDataTable("ENTRY_LIST").getDataRows();
		} else {
			this.entryBodyList = new ArrayList<Map<String, Object>>();
		}
		// The key array and the view-id array pair up by index: CODE_TS to the goods code, G_NAME
		// to the name, G_MODEL to the element view, G_QTY to the agent count, QTY_1 to the legal
		// count, and DECL_TOTAL to the total price. The adapter is an anonymous subclass of the
		// list view's inner adapter class, created through that list view instance.
		this.entryBodyView
				.SetAdapterForListView(Objects.requireNonNull(this.entryBodyView).new PagingListViewSimpleAdapter(
						this.parentContext, this.entryBodyList, R.layout.customs_preinput_entry_body_item,
						new String[] { "CODE_TS", "G_NAME", "G_MODEL", "G_QTY", "QTY_1",
								"DECL_TOTAL" },
						new int[] { R.id.customs_preinput_body_item_goodscode,
								R.id.customs_preinput_body_item_goodsname, R.id.customs_preinput_body_item_element,
								R.id.customs_preinput_body_item_agentcount,
								R.id.customs_preinput_body_item_legalcount, R.id.customs_preinput_body_item_totalprice }) {
				});

		if (resultMsg.DataSet.ContainDataTable("ENTRY_CONTAINER")) {
			this.entryContaList = resultMsg.DataSet.GetDataTable("ENTRY_CONTAINER").getDataRows();
		} else {
			this.entryContaList = new ArrayList<Map<String, Object>>();
		}
		// CONTAINER_ID goes to the container-id view and CONTAINER_WT to the view with the
		// containertype id.
		this.entryContaView
				.SetAdapterForListView(Objects.requireNonNull(this.entryContaView).new PagingListViewSimpleAdapter(
						this.parentContext, this.entryContaList, R.layout.customs_preinput_entry_conta_item,
						new String[] { "CONTAINER_ID",
								"CONTAINER_WT" },
						new int[] { R.id.customs_preinput_conta_item_contaid,
								R.id.customs_preinput_conta_item_contatype }) {
				});

		if (resultMsg.DataSet.ContainDataTable("ENTRY_CERTIFICATE")) {
			this.entryDocuList = resultMsg.DataSet.GetDataTable("ENTRY_CERTIFICATE").getDataRows();
		} else {
			this.entryDocuList = new ArrayList<Map<String, Object>>();
		}
		// DOCU_CODE_NAME, DOCU_CODE and CERT_CODE go to the type, number and entry-id views of
		// each document row.
		this.entryDocuView
				.SetAdapterForListView(Objects.requireNonNull(this.entryDocuView).new PagingListViewSimpleAdapter(
						this.parentContext, this.entryDocuList, R.layout.customs_preinput_entry_docu_item,
						new String[] { "DOCU_CODE_NAME", "DOCU_CODE", "CERT_CODE" },
						new int[] { R.id.customs_preinput_docu_item_type, R.id.customs_preinput_docu_item_no,
								R.id.customs_preinput_docu_item_entryid }) {
				});
		// Resets the layout to fully collapsed, so a new result never opens with a section left
		// expanded from the previous one.
		this.resultView.setVisibility(View.VISIBLE);
		this.openHeadView.setVisibility(View.VISIBLE);
		this.openBodyView.setVisibility(View.VISIBLE);
		this.openContaView.setVisibility(View.VISIBLE);
		this.openDocuView.setVisibility(View.VISIBLE);
		this.openHeadIcon.setImageResource(R.drawable.show_icon_down);
		this.openBodyIcon.setImageResource(R.drawable.show_icon_down);
		this.openContaIcon.setImageResource(R.drawable.show_icon_down);
		this.openDocuIcon.setImageResource(R.drawable.show_icon_down);
		this.entryHeadView.setVisibility(View.GONE);
		this.entryBodyView.setVisibility(View.GONE);
		this.entryContaColumn.setVisibility(View.GONE);
		this.entryDocuView.setVisibility(View.GONE);
	}

	/**
	 * Has side effects before it builds the map: it appends the current text to input history and
	 * refreshes the suggestions. So every query path records the number it sends. OrgCusCode comes
	 * from the logged-in user's organization in UserCache.
	 */
	private Map<String, Object> GetEntryPreInfoParams() {
		SharePreferenceStore.SaveString2InputHis(this.parentContext,
				"INPUT_SAVE_HIS_MFT",
				"ENTRY", this.txtEntryid.getText().toString());
		this.txtEntryid
				.setAdapter(SharePreferenceStore.GetStringFromInputHis(this.parentContext,
						"INPUT_SAVE_HIS_MFT",
						"ENTRY"));
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("EntryId", this.txtEntryid.getText().toString());
		params.put("OrgCusCode",
				UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
		return params;
	}

	@Override
	protected String GetWebMethodName() {
		return this.getResources().getString(R.string.customs_webmethod_preinput);
	}

	@Override
	protected String GetWebServiceUrl() {
		return this.getResources().getString(R.string.customs_webservice_url);
	}

	@Override
	protected String GetWebServiceNamespace() {
		return this.getResources().getString(R.string.customs_webservice_namespace);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (Activity.RESULT_OK == resultCode) {
				String result = data.getExtras().getString("SCAN_RESULT");
				if (!StringHelper.IsNullOrEmpty(result)) {
					this.txtEntryid.setText(result);
					this.GetQueryResultThread(GetEntryPreInfoParams());
				}
			}
		}
	}
}
