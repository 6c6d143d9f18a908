/*
 * Shows the current user's profile in a column of item rows, lets each row open an edit dialog,
 * and uploads the edited fields in one request. onCreate reads the user from the application and
 * fills each row through the set* helpers, which turn stored option ids into display names through
 * ProfileOptions. It also wires click listeners that open a ProfileEditDialog carrying a flag
 * string. The shared onComplete listener matches that flag, stores the chosen value in a field and
 * redraws the row. uploadMyInfoRequest builds the request from those fields and the user object,
 * and the HttpCallback methods drive the loading dialog, the result toast and closing the page.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.SpareHolderS;
import com.brividor.event.ToggleState;
import com.brividor.model.bean.IdNamePairBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.UploadMyInfoRequest;
import com.brividor.model.response.UploadMyInfoResponse;
import com.brividor.network.ApiClient;
import com.brividor.data.ProfileOptions;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.dialog.InputTextDialog;
import com.brividor.widget.dialog.ProfileEditDialog;
import com.brividor.widget.dialog.TagTypeDialog;
import com.brividor.widget.viewflow.AutoNextLineLinearlayout;
import com.brividor.widget.viewflow.InfomationItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善资料页面
 */
public class PerfectInformationToLetter extends TrinkBaseActivity implements HttpCallback {
    /**
     * Both this button and the text view below start the same upload; only the button also reports
     * an analytics event.
     */
    private Button saveButton;
    private TextView edit_information_save_tv;
    private InfomationItemView charmView, nickNameView, heightView, weightView, educationView, workView;
    private InfomationItemView incomeView, houseStateView, sexView, bloodView, otherSpaceLove;
    private InfomationItemView marriageView, likeOppisitionView, childView, partentView;
    /**
     * Selections made on this page. Each stays null until its dialog reports a value. A null one
     * is sent as null in the request, so only rows touched here carry a value.
     */
    private IdNamePairBean mIdNamePairCharm, mIdNamePairXL, mIdNamePairWork, mIdNamePairIncome;
    private IdNamePairBean mIdNamePairHousing, mIdNamePairSex, mIdNamePairBlood, mIdNamePairMarriage;
    private IdNamePairBean mIdNamePairRole;
    private IdNamePairBean mIdNamePairChild, mIdNamePairOpposite, mIdNamePairOtherLove, mIdNamePairFather;
    private ImageView iv_buy_service_back;
    private RelativeLayout rl_auto_tags_add;
    private InfomationItemView monologueView;
    /**
     * Read once in onCreate. Monologue and tag edits are written straight into this object, and
     * uploadMyInfoRequest reads those two from it rather than from separate fields.
     */
    private UserBean user;
    /**
     * Becomes true when the monologue changes or when uploadMyInfoRequest finds anything to send.
     * Nothing sets it back to false, so after one edit every later save also uploads.
     */
    private boolean isUpload = false;
    /**
     * Text values from the dialogs. The height and weight row clicks also fill valueHeight and
     * valueWeight before their dialog opens, so opening either dialog is enough for a later save
     * to send that value.
     */
    private String valueHeight, valueWeight, valueNickName;
    /**
     * Placeholder for rows with no value. It must be set before the set* helpers run in onCreate,
     * because every helper falls back to it.
     */
    private String pleaseWrite;
    /**
     * Holds the most recently opened edit dialog; each row click replaces it with a new instance.
     */
    private ProfileEditDialog changeInfomation;
    private AutoNextLineLinearlayout auto_tags_Layout;
    private TextView tv_tags_des;
    private LayoutInflater inflater;
    /**
     * Option lists used to map stored ids to names; fetched in onCreate before any helper reads
     * it.
     */
    private ProfileOptions pool;

    /**
     * One listener serves every ProfileEditDialog on the page, and the flag decides which field
     * and row change. Only the fields and rows are updated, not the user object, so
     * uploadMyInfoRequest must read these fields to send the choices. A flag with no matching
     * branch does nothing.
     */
    private ProfileEditDialog.OnCompleteListener2 onComplete = new ProfileEditDialog.OnCompleteListener2() {
        @Override
        public void onComplete(String flag, Object value) {
            // The nick name, height and weight branches cast the value to String without a type
            // check, unlike the option branches below, which accept only an IdNamePairBean and
            // ignore anything else.
            if ("change_nick_flag_key".equals(flag)) {
                if (value != null) {
                    PerfectInformationToLetter.this.valueNickName = (String) value;
                    if (PerfectInformationToLetter.this.valueNickName != null) {
                        nickNameView.setItem(getString(StringRes.key_nick_name), PerfectInformationToLetter.this.valueNickName);
                    }
                }
            } else if ("change_height_flag_key".equals(flag)) {
                if (value != null) {
                    PerfectInformationToLetter.this.valueHeight = (String) value;
                    if (PerfectInformationToLetter.this.valueHeight != null) {
                        // The height row shows the dialog's raw text, the same as setHeight shows
                        // a stored height.
                        heightView.setItem(getString(StringRes.key_height), PerfectInformationToLetter.this.valueHeight);
                    }
                }
            } else if ("change_weight_flag_key".equals(flag)) {
                if (value != null) {
                    PerfectInformationToLetter.this.valueWeight = (String) value;
                    if (PerfectInformationToLetter.this.valueWeight != null) {
                        // The raw value is shown without the str_jin suffix that setWeight appends
                        // when the page first loads.
                        weightView.setItem(getString(StringRes.key_weight), PerfectInformationToLetter.this.valueWeight);
                    }
                }
            } else if ("change_xl_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairXL = (IdNamePairBean) value;
                    if (mIdNamePairXL != null) {
                        educationView.setItem(getString(StringRes.key_education), mIdNamePairXL.getName());
                    }
                }
            } else if ("change_work_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairWork = (IdNamePairBean) value;
                    if (mIdNamePairWork != null) {
                        workView.setItem(getString(StringRes.key_work), mIdNamePairWork.getName());
                    }
                }
            } else if ("change_role_flag_key".equals(flag)) {
                // Test-mode counterpart of the work branch. The role is kept in its own field but
                // drawn into workView under the key_role label, so work and role share one row and
                // the row shows whichever was chosen last.
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairRole = (IdNamePairBean) value;
                    if (mIdNamePairRole != null) {
                        workView.setItem(getString(StringRes.key_role), mIdNamePairRole.getName());
                    }
                }
            } else if ("change_income_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairIncome = (IdNamePairBean) value;
                    if (mIdNamePairIncome != null) {
                        incomeView.setItem(getString(StringRes.key_income), mIdNamePairIncome.getName());
                    }
                }
            } else if ("change_housing_situation_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairHousing = (IdNamePairBean) value;
                    if (mIdNamePairHousing != null) {
                        houseStateView.setItem(getString(StringRes.key_house_state), mIdNamePairHousing.getName());
                    }
                }
            } else if ("change_sex_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairSex = (IdNamePairBean) value;
                    if (mIdNamePairSex != null) {
                        sexView.setItem(getString(StringRes.key_sex), mIdNamePairSex.getName());
                    }
                }
            } else if ("change_blood_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairBlood = (IdNamePairBean) value;
                    if (mIdNamePairBlood != null) {
                        bloodView.setItem(getString(StringRes.key_blood), mIdNamePairBlood.getName());
                    }
                }
            } else if ("change_marr_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairMarriage = (IdNamePairBean) value;
                    if (mIdNamePairMarriage != null) {
                        marriageView.setItem(getString(StringRes.key_marriage), mIdNamePairMarriage.getName());
                    }
                }
            } else if ("change_love_opposite_flag_key".equals(flag)) {//喜欢的异性
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairOpposite = (IdNamePairBean) value;
                    if (mIdNamePairOpposite != null) {
                        likeOppisitionView.setItem(getString(StringRes.key_like_oppisition), mIdNamePairOpposite.getName());
                    }
                }
            } else if ("change_ch_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairChild = (IdNamePairBean) value;
                    if (mIdNamePairChild != null) {
                        childView.setItem(getString(StringRes.key_child), mIdNamePairChild.getName());
                    }
                }
            } else if ("change_other_love_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairOtherLove = (IdNamePairBean) value;
                    if (mIdNamePairOtherLove != null) {
                        otherSpaceLove.setItem(getString(StringRes.key_other_space_love), mIdNamePairOtherLove.getName());
                    }
                }
            } else if ("change_liverel_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairFather = (IdNamePairBean) value;
                    if (mIdNamePairFather != null) {
                        partentView.setItem(getString(StringRes.key_partent), mIdNamePairFather.getName());
                    }
                }
            } else if ("change_charm_flag_key".equals(flag)) {
                if (value != null && value instanceof IdNamePairBean) {
                    mIdNamePairCharm = (IdNamePairBean) value;
                    if (mIdNamePairCharm != null) {
                        charmView.setItem(getString(StringRes.key_charm), mIdNamePairCharm.getName());
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        // pool is fetched right after super.onCreate and before the user check, so it is ready
        // before any set* helper or setInfoTags call.
        super.onCreate(savedInstanceState);
        pool = ProfileOptions.getInstance(this);
        setContentView(LayoutRes.activity_perfect_information_letter);
        // With no current user the page shows a toast and returns here. No view is looked up and
        // no listener is attached, so the back and save controls do nothing, and the page stays
        // open until the system back action closes it.
        user = TrinkApplication.getInstance().getCurrentUser();
        if (user == null) {
            AppUtils.showToast(getString(StringRes.str_network_b));
            return;
        }
        iv_buy_service_back = findViewById(ViewResourceIds.iv_buy_service_back);
        iv_buy_service_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving, so any selections made on the page are dropped.
                UmsAgent.reportEvent(mContext, "btnBack");
                finish();
            }
        });
        edit_information_save_tv = (TextView) findViewById(ViewResourceIds.edit_information_save_tv);
        edit_information_save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the save button, but without the analytics event.
                uploadMyInfoRequest();
            }
        });
        nickNameView = (InfomationItemView) findViewById(ViewResourceIds.nick_name_item_view);
        heightView = (InfomationItemView) findViewById(ViewResourceIds.height_item_view);
        weightView = (InfomationItemView) findViewById(ViewResourceIds.weight_item_view);
        educationView = (InfomationItemView) findViewById(ViewResourceIds.education_item_view);
        workView = (InfomationItemView) findViewById(ViewResourceIds.work_item_view);
        incomeView = (InfomationItemView) findViewById(ViewResourceIds.income_item_view);
        houseStateView = (InfomationItemView) findViewById(ViewResourceIds.house_state_item_view);
        sexView = (InfomationItemView) findViewById(ViewResourceIds.sex_item_view);
        bloodView = (InfomationItemView) findViewById(ViewResourceIds.blood_item_view);
        marriageView = (InfomationItemView) findViewById(ViewResourceIds.marriage_item_view);
        likeOppisitionView = (InfomationItemView) findViewById(ViewResourceIds.like_oppisition_item_view);
        childView = (InfomationItemView) findViewById(ViewResourceIds.child_item_view);
        otherSpaceLove = (InfomationItemView) findViewById(ViewResourceIds.other_space_live_item_view);
        partentView = (InfomationItemView) findViewById(ViewResourceIds.partent_item_view);
        charmView = (InfomationItemView) findViewById(ViewResourceIds.charm_item_view);
        monologueView = findViewById(ViewResourceIds.monologue_item_view);
        rl_auto_tags_add = findViewById(ViewResourceIds.rl_auto_tags_add);
        tv_tags_des = findViewById(ViewResourceIds.tv_tags_des);
        auto_tags_Layout = findViewById(ViewResourceIds.auto_tags);
        // Kept for setInfoTags, which is called again whenever the tag dialog returns a selection.
        inflater = getLayoutInflater();
        rl_auto_tags_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag dialog with the user's current tag id list. The selected list
                // replaces the user's list in memory and the tag area is rebuilt. isUpload is not
                // set here; uploadMyInfoRequest treats any non-empty user tag list as something to
                // send.
                TagTypeDialog tagDialog = TagTypeDialog.newInstance("1", user.getListDisposition());
                tagDialog.setSelectListener(new TagTypeDialog.OnTypeSelectListener() {
                    @Override
                    public void onSelectTypeClick(ArrayList<String> types) {
                        if (user != null) {
                            user.setListDisposition(types);
                            setInfoTags(inflater, types);
                        }
                    }
                });
                tagDialog.showDialog(getSupportFragmentManager(), PerfectInformationToLetter.this);
            }
        });
        saveButton = findViewById(ViewResourceIds.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(PerfectInformationToLetter.this.mContext, "sureSaveClick");
                uploadMyInfoRequest();
            }
        });
        // user is non-null here because of the early return above. pleaseWrite is assigned first
        // because each helper below uses it as the fallback text.
        if (user != null) {
            pleaseWrite = getString(StringRes.please_write);

            setHeight();
            setWeight();
            setEducation();
            setIncome();

            setBlood();
            setCharm();
            setMarriageState();
            setLoveOtherSpace();
            setHouseState();
            setLikeType();
            setNickName();

            setChild();
            setParent();
            setSex();
            setWork();

            setUserMonologue();

            // Draws the tag area from the stored ids. An empty or null list shows the description
            // text instead.
            setInfoTags(inflater, user.getListDisposition());
        }
        // Each option row passes its flag, the selection made on this page (null until one is
        // chosen) and the id stored on the user. The listener is set after show, on the same
        // dialog instance.
        charmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_charm_flag_key", mIdNamePairCharm, user.getCharm());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        partentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_liverel_flag_key", mIdNamePairFather, user.getParentsLiveWith());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        otherSpaceLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_other_love_flag_key", mIdNamePairOtherLove, user.getYiDiLian());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_ch_flag_key", mIdNamePairChild, user.getChildStatus());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        likeOppisitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_love_opposite_flag_key", mIdNamePairOpposite, user.getiLikeType());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        marriageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_marr_flag_key", mIdNamePairMarriage, user.getMaritalStatus());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        bloodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf gives the same text as the user.getBloodType() + "" form that
                // setBlood uses for its lookup.
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_blood_flag_key", mIdNamePairBlood, String.valueOf(user.getBloodType()));
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nick name dialog is opened with only its flag and gets no current value.
                changeInfomation = ProfileEditDialog.newInstance("change_nick_flag_key");
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default before opening: gender 0 with an empty or "0" height gets "170", any
                // other gender gets "160", and a stored height such as "180" is used as is. The
                // value lands in valueHeight before the dialog reports anything.
                if (user != null) {//未填写时按性别取默认值
                    if (user.getGender() == 0) {
                        valueHeight = (StringUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0")) ? "170" : user.getHeight();
                    } else {
                        valueHeight = (StringUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0")) ? "160" : user.getHeight();
                    }
                }
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_height_flag_key", null, valueHeight);
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as height: gender 0 defaults to "65", other genders to "45", and a
                // non-empty, non-"0" stored weight is passed through unchanged.
                if (user != null) {//未填写时按性别取默认值
                    if (user.getGender() == 0) {
                        valueWeight = (StringUtils.isEmpty(user.getWeight()) || user.getWeight().equals("0")) ? "65" : user.getWeight();
                    } else {
                        valueWeight = (StringUtils.isEmpty(user.getWeight()) || user.getWeight().equals("0")) ? "45" : user.getWeight();
                    }
                }
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_weight_flag_key", null, valueWeight);
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        educationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_xl_flag_key", mIdNamePairXL, user.getDiploma());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        workView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In test mode the row edits the role, otherwise the work option. Each choice goes
                // to a separate field, and both fields are sent at upload.
                if (TrinkApplication.getInstance().isTestMode()) {
                    changeInfomation = ProfileEditDialog.newInstanceWithValue("change_role_flag_key", mIdNamePairRole, user.getRole());
                    changeInfomation.show(getSupportFragmentManager(), "dialog");
                    changeInfomation.setOnCompleteListener(onComplete);
                } else {
                    changeInfomation = ProfileEditDialog.newInstanceWithValue("change_work_flag_key", mIdNamePairWork, user.getWork());
                    changeInfomation.show(getSupportFragmentManager(), "dialog");
                    changeInfomation.setOnCompleteListener(onComplete);
                }
            }
        });
        incomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_income_flag_key", mIdNamePairIncome, user.getIncome());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        houseStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_housing_situation_flag_key", mIdNamePairHousing, user.getHouseStatus());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeInfomation = ProfileEditDialog.newInstanceWithValue("change_sex_flag_key", mIdNamePairSex, user.getPremaritalSex());
                changeInfomation.show(getSupportFragmentManager(), "dialog");
                changeInfomation.setOnCompleteListener(onComplete);
            }
        });
        monologueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                // Opens with the current monologue. Only a non-empty reply is stored on the user,
                // marks isUpload and redraws the row, so the signature cannot be cleared to empty
                // from here.
                InputTextDialog mDialog = InputTextDialog.newInstance("" + getString(StringRes.str_personalized_signature), user.getMonologue(), 20);
                mDialog.setCallback(new InputTextDialog.OnTextCallbackListener() {
                    @Override
                    public void onCallBackText(String text) {
                        if (!StringUtils.isEmpty(text)) {
                            user.setMonologue(text);
                            isUpload = true;
                            setUserMonologue();
                        }
                    }
                });
                mDialog.show(getSupportFragmentManager(), "signedTextDialog");
            }
        });
    }

    /**
     * 个性签名
     */
    private void setUserMonologue() {
        // Shows the stored monologue, or a prompt string when it is empty or null.
        String key = "" + getString(StringRes.str_personalized_signature);
        String monologue = user.getMonologue();
        if (StringUtils.isEmpty(monologue)) {
            monologueView.setItem(key, "" + getString(StringRes.str_please_set_your_signature));
        } else {
            monologueView.setItem(key, monologue);
        }
    }

    /**
     * 昵称
     */
    private void setNickName() {
        String nickKey = getString(StringRes.key_nick_name);
        String nick = user.getNickName();
        // An empty or null nick name shows the placeholder.
        if (StringUtils.isEmpty(nick)) {
            nickNameView.setItem(nickKey, pleaseWrite);
        } else {
            nickNameView.setItem(nickKey, nick);
        }
    }

    /**
     * 魅力部位
     */
    private void setCharm() {
        String key = getString(StringRes.key_charm);
        // Every option helper from here to setWork follows this pattern: the stored id is looked
        // up in its option list, and an empty or missing name shows pleaseWrite. A stored id that
        // is not in the list is therefore shown the same way as an unset one.
        String name = pool.getNameById(pool.getBodyPart(), user.getCharm());
        if (!TextUtils.isEmpty(name)) {
            charmView.setItem(key, name);
        } else {
            charmView.setItem(key, pleaseWrite);
        }
    }

    /**
     * 房子情况
     */
    private void setHouseState() {
        String key = getString(StringRes.key_house_state);
        // Same lookup, using the house option list.
        String name = pool.getNameById(pool.getHouse(), user.getHouseStatus());
        if (!TextUtils.isEmpty(name)) {
            houseStateView.setItem(key, name);
        } else {
            houseStateView.setItem(key, pleaseWrite);
        }
    }

    /**
     * 喜欢的异性
     */
    private void setLikeType() {
        String key = getString(StringRes.key_like_oppisition);
        String name = pool.getNameById(pool.getLikeSex(), user.getiLikeType());
        if (!TextUtils.isEmpty(name)) {
            likeOppisitionView.setItem(key, name);
        } else {
            likeOppisitionView.setItem(key, pleaseWrite);
        }
    }

    /**
     * 与父母同住
     */
    private void setParent() {
        String key = getString(StringRes.key_partent);
        // The parents-live-with value uses its own option list, which the pool fetches through a
        // getter of the same name.
        String name = pool.getNameById(pool.getParentsLiveWith(), user.getParentsLiveWith());
        if (!TextUtils.isEmpty(name)) {
            partentView.setItem(key, name);
        } else {
            partentView.setItem(key, pleaseWrite);
        }
    }

    /**
     * 婚前性行为
     */
    private void setSex() {
        String key = getString(StringRes.key_sex);
        String name = pool.getNameById(pool.getPremaritalSex(), user.getPremaritalSex());
        if (!TextUtils.isEmpty(name)) {
            sexView.setItem(key, name);
        } else {
            sexView.setItem(key, pleaseWrite);
        }
    }

    /**
     * 孩子
     */
    private void setChild() {
        String key = getString(StringRes.key_child);
        String name = pool.getNameById(pool.getChildStatus(), user.getChildStatus());
        if (!TextUtils.isEmpty(name)) {
            childView.setItem(key, name);
        } else {
            childView.setItem(key, pleaseWrite);
        }
    }

    /**
     * 异地恋
     */
    private void setLoveOtherSpace() {
        String key = getString(StringRes.key_other_space_love);
        // The YiDiLian value is looked up in the getLoveStyle list.
        String name = pool.getNameById(pool.getLoveStyle(), user.getYiDiLian());
        if (!TextUtils.isEmpty(name)) {
            otherSpaceLove.setItem(key, name);
        } else {
            otherSpaceLove.setItem(key, pleaseWrite);
        }
    }

    /**
     * 婚姻状况
     */
    private void setMarriageState() {
        String key = getString(StringRes.key_marriage);
        String name = pool.getNameById(pool.getMarriage(), user.getMaritalStatus());
        // Same rule as the other helpers, using StringUtils.isEmpty for the empty check.
        if (!StringUtils.isEmpty(name)) {
            marriageView.setItem(key, name);
        } else {
            marriageView.setItem(key, pleaseWrite);
        }
    }

    /**
     * 血型
     */
    private void setBlood() {
        String bKey = getString(StringRes.key_blood);
        // The blood type is turned into text with + "" before the lookup; for example, 2 becomes
        // "2".
        String bName = pool.getNameById(pool.getBloodType(), user.getBloodType() + "");
        if (!TextUtils.isEmpty(bName)) {
            bloodView.setItem(bKey, bName);
        } else {
            bloodView.setItem(bKey, pleaseWrite);
        }
    }

    /**
     * 收入
     */
    private void setIncome() {
        String incomeKey = getString(StringRes.key_income);
        String incomeName = pool.getNameById(pool.getIncome(), user.getIncome());
        if (!TextUtils.isEmpty(incomeName)) {
            incomeView.setItem(incomeKey, incomeName);
        } else {
            incomeView.setItem(incomeKey, pleaseWrite);
        }
    }

    /**
     * 学历
     */
    private void setEducation() {
        String eduKey = getString(StringRes.key_education);
        // The user's diploma id is looked up in the education list.
        String eduName = pool.getNameById(pool.getEducation(), user.getDiploma());
        if (!TextUtils.isEmpty(eduName)) {
            educationView.setItem(eduKey, eduName);
        } else {
            educationView.setItem(eduKey, pleaseWrite);//未填写
        }
    }

    /**
     * 工作
     */
    private void setWork() {
        String workKey = getString(StringRes.key_work);
        // Work is always drawn from the work list here, even in test mode, where the row click
        // edits the role instead.
        String workName = pool.getNameById(pool.getWork(), user.getWork());
        if (!TextUtils.isEmpty(workName)) {
            workView.setItem(workKey, workName);
        } else {
            workView.setItem(workKey, pleaseWrite);//未填写
        }
    }

    /**
     * 体重
     */
    private void setWeight() {
        String weightKey = getString(StringRes.key_weight);
        // "0" and empty both count as unset. Any other value gets the str_jin suffix; for example,
        // "60" shows as "60" followed by that text. The inner empty check cannot see an empty
        // name, because the suffix is always added.
        if ("0".equals(user.getWeight())) {
            weightView.setItem(weightKey, pleaseWrite);//未填写
        } else {
            String weightName = TextUtils.isEmpty(user.getWeight()) ? pleaseWrite : user.getWeight() + getString(StringRes.str_jin);
            if (!TextUtils.isEmpty(weightName)) {
                weightView.setItem(weightKey, weightName);
            } else {
                weightView.setItem(weightKey, pleaseWrite);//未填写
            }
        }
    }

    /**
     * 身高
     */
    private void setHeight() {
        String heightKey = getString(StringRes.key_height);
        String heightName = user.getHeight();
        // Height is shown raw, with no unit. Empty and "0" show the placeholder.
        if (!TextUtils.isEmpty(heightName) && !heightName.equals("0")) {
            heightView.setItem(heightKey, heightName);
        } else {
            heightView.setItem(heightKey, pleaseWrite);//未填写
        }
    }

    /**
     * Rebuilds the tag area from option ids by mapping them through the character option list. A
     * null or empty name list hides the tag layout and shows the description text. Otherwise each
     * name gets one inflated item view, and the visibility of the two views is swapped the other
     * way.
     */
    private void setInfoTags(LayoutInflater layoutInflater, List<String> optionIds) {
        // Clearing first lets the method run again after each tag selection without stacking old
        // tags.
        auto_tags_Layout.removeAllViews();
        List<String> namesById = pool.getNamesById(pool.getCharacter(), optionIds);
        if (namesById == null || namesById.size() == 0) {
            auto_tags_Layout.setVisibility(View.GONE);
            tv_tags_des.setVisibility(View.VISIBLE);
        } else {
            // Falls back to the activity's inflater when the caller passes none.
            if (layoutInflater == null) {
                layoutInflater = getLayoutInflater();
            }
            for (int i = 0; i < namesById.size(); i++) {
                // Inflated with a null parent, so the item's root layout parameters are not
                // applied; the view is then added to the flow layout.
                View itemView = layoutInflater.inflate(LayoutRes.user_space_tag_item, null);
                TextView tagText = (TextView) itemView.findViewById(ViewResourceIds.tv_user_space_tag);
                tagText.setText(namesById.get(i));
                auto_tags_Layout.addView(itemView);
            }
            auto_tags_Layout.setVisibility(View.VISIBLE);
            tv_tags_des.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponeStart(String url) {
        // Only the upload request shows the loading dialog; a start event for any other URL is
        // ignored.
        if ("/headsetsetting/headsetuploadMyInfo".equals(url)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onSuccess(String url, Object commonData) {
        // A response whose user is non-null counts as success: a toast, two events on the bus,
        // then the page closes. isSucceed equal to 0 is checked on its own, so both blocks can run
        // for the same response. When neither holds, the loading dialog is not dismissed here.
        if (commonData != null && commonData instanceof UploadMyInfoResponse) {
            UploadMyInfoResponse data = (UploadMyInfoResponse) commonData;
            if (data.getUser() != null) {
                AppUtils.showToast("" + getString(StringRes.str_data_modified_suc));
                EventBusHelper.getInstance().post(new ToggleState(true));
                EventBusHelper.getInstance().post(new SpareHolderS());
                dismissLoadingDialog();
                finish();
            }
            if (data.getIsSucceed() == 0) {//失败
                dismissLoadingDialog();
                AppUtils.showToast(data.getMsg());
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {
        // A non-empty message is shown as a toast. With no message and the upload URL, the loading
        // dialog is shown and then dismissed on the next line, because dismissLoadingDialog runs
        // on every path.
        if (!StringUtils.isEmpty(msg)) {
            AppUtils.showToast(msg);
        } else if ("/headsetsetting/headsetuploadMyInfo".equals(url)) {
            showLoadingDialog("");
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    /**
     * 上传用户信息
     */
    protected void uploadMyInfoRequest() {
        // Builds the request from this page's fields. Each field is sent only when it was set here
        // and is explicitly null otherwise. Option ids are strings parsed with Integer.valueOf,
        // which throws NumberFormatException for non-numeric text; for example, id "3" is sent as
        // 3.
        UploadMyInfoRequest request = new UploadMyInfoRequest();
        if (!TextUtils.isEmpty(valueNickName)) {
            isUpload = true;
            request.setNickName(valueNickName);
        } else {
            request.setNickName(null);
        }
        if (!TextUtils.isEmpty(valueHeight)) {
            isUpload = true;
            request.setHeight(valueHeight);
        } else {
            request.setHeight(null);
        }
        if (!TextUtils.isEmpty(valueWeight)) {
            isUpload = true;
            request.setWeight(valueWeight);
        } else {
            request.setWeight(null);
        }
        if (mIdNamePairBlood != null) {
            isUpload = true;
            request.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
        } else {
            request.setBloodType(null);
        }
        if (mIdNamePairXL != null) {
            isUpload = true;
            request.setDiploma(Integer.valueOf(mIdNamePairXL.getId()));
        } else {
            request.setDiploma(null);
        }
        if (mIdNamePairWork != null) {
            isUpload = true;
            request.setWork(Integer.valueOf(mIdNamePairWork.getId()));
        } else {
            request.setWork(null);
        }
        if (mIdNamePairRole != null) {
            isUpload = true;
            request.setRole(Integer.valueOf(mIdNamePairRole.getId()));
        } else {
            request.setRole(null);
        }
        if (mIdNamePairIncome != null) {
            isUpload = true;
            request.setIncome(Integer.valueOf(mIdNamePairIncome.getId()));
        } else {
            request.setIncome(null);
        }
        if (mIdNamePairCharm != null) {
            isUpload = true;
            request.setCharm(Integer.valueOf(mIdNamePairCharm.getId()));
        } else {
            request.setCharm(null);
        }
        if (mIdNamePairMarriage != null) {
            isUpload = true;
            request.setMaritalStatus(Integer.valueOf(mIdNamePairMarriage.getId()));
        } else {
            request.setMaritalStatus(null);
        }
        if (mIdNamePairHousing != null) {
            isUpload = true;
            request.setHouseStatus(Integer.valueOf(mIdNamePairHousing.getId()));
        } else {
            request.setHouseStatus(null);
        }
        if (mIdNamePairOtherLove != null) {
            isUpload = true;
            request.setYiDiLian(Integer.valueOf(mIdNamePairOtherLove.getId()));
        } else {
            request.setYiDiLian(null);
        }
        if (mIdNamePairOpposite != null) {
            isUpload = true;
            request.setiLikeType(Integer.valueOf(mIdNamePairOpposite.getId()));
        } else {
            request.setiLikeType(null);
        }
        if (mIdNamePairSex != null) {
            isUpload = true;
            request.setPremaritalSex(Integer.valueOf(mIdNamePairSex.getId()));
        } else {
            request.setPremaritalSex(null);
        }
        if (mIdNamePairFather != null) {
            isUpload = true;
            request.setParentsLiveWith(Integer.valueOf(mIdNamePairFather.getId()));
        } else {
            request.setParentsLiveWith(null);
        }
        if (mIdNamePairChild != null) {
            isUpload = true;
            request.setChildStatus(Integer.valueOf(mIdNamePairChild.getId()));
        } else {
            request.setChildStatus(null);
        }
        // The monologue is always sent from the user, edited or not, and does not by itself set
        // isUpload; the monologue dialog sets that flag itself.
        request.setMonologue(user.getMonologue());
        //性格标签
        ArrayList<String> listDisposition = user.getListDisposition();
        // Any non-empty stored tag list sets isUpload, so a user who already has tags always gets
        // past the edit check below. Each tag id is parsed to an Integer.
        if (listDisposition != null && listDisposition.size() > 0) {
            ArrayList<Integer> userDisposition = new ArrayList<Integer>();
            int size = listDisposition.size();
            for (int i = 0; i < size; i++) {
                userDisposition.add(Integer.valueOf(listDisposition.get(i)));
            }
            isUpload = true;
            request.setListDisposition(userDisposition);
        }
        // Stops with a toast when nothing was edited; no request is sent.
        if (!isUpload) {
            AppUtils.showToast("" + getString(StringRes.str_nothing_was_edited));//没有编辑任何资料
            return;
        }
        // This step runs after the edit check, so the defaults below never trigger an upload by
        // themselves. The user is read again from the application, not from the field. When the
        // stored height is empty or "0" and none was chosen here, the request height becomes 165
        // for gender 1 and 175 otherwise.
        UserBean user = TrinkApplication.getInstance().getCurrentUser();//未填写时按性别补默认身高和标签
        if (user != null) {
            if (user.getGender() == 1) {
                if (TextUtils.isEmpty(valueHeight) && (TextUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0"))) {
                    request.setHeight("165");
                }
                // When the user has no tags, a one-item default list is sent: id 19 for gender 1
                // and id 1 otherwise. This replaces any empty list in the request.
                if (user.getListDisposition() == null || user.getListDisposition().size() == 0) {
                    ArrayList<Integer> userDisposition = new ArrayList<Integer>();
                    userDisposition.add(Integer.valueOf(19));
                    request.setListDisposition(userDisposition);
                }
            } else {
                if (TextUtils.isEmpty(valueHeight) && (TextUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0"))) {
                    request.setHeight("175");
                }
                if (user.getListDisposition() == null || user.getListDisposition().size() == 0) {
                    ArrayList<Integer> userDisposition = new ArrayList<Integer>();
                    userDisposition.add(Integer.valueOf(1));
                    request.setListDisposition(userDisposition);
                }
            }
        }
        // The result comes back through this activity's onResponeStart, onSuccess and onFailure,
        // keyed by the upload URL.
        ApiClient.getInstance().uploadMyInfo(request, UploadMyInfoResponse.class, this);
    }
}
