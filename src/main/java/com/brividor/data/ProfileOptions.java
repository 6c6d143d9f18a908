/*
 * Holds the choice lists for profile fields such as height, income, education and marriage, read
 * from a JSON file chosen by the current user's gender and locale code. A single shared instance
 * is built on demand. Each getter checks whether its list is still null and, if so, calls
 * loadOptions, which fills every list in one pass and numbers each item by position. The lookup
 * helpers then map ids to display names within a given list. Because the lists stay cached in the
 * instance, a later change of gender or language is seen only after clearInstance drops it.
 */
package com.brividor.data;

import android.content.Context;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.IdNamePairBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.json.reflect.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileOptions {
    private Context context;
    /**
     * The shared instance; either factory method creates it when null, and clearInstance sets it
     * back to null.
     */
    private static ProfileOptions instance = null;

    private List<IdNamePairBean> height; // 高矮
    private List<IdNamePairBean> work; // 工作
    private List<IdNamePairBean> role; //角色
    private List<IdNamePairBean> income; // 收入
    private List<IdNamePairBean> age; // 年龄
    private List<IdNamePairBean> partnerIncome; // 择偶
    private List<IdNamePairBean> education; // 学历
    private List<IdNamePairBean> partnerEducation; // 教育水平
    private List<IdNamePairBean> marriage; // 婚姻
    private List<IdNamePairBean> bloodType; //血型
    private List<IdNamePairBean> loveStyle; //爱的类型
    private List<IdNamePairBean> parentsLiveWith;//是否愿意与父母同住
    private List<IdNamePairBean> childStatus; //子女状况
    private List<IdNamePairBean> premaritalSex; // 婚前性行为
    private List<IdNamePairBean> house; //房产
    private List<IdNamePairBean> bodyPart; //美丽部位
    
    private List<IdNamePairBean> likeSex; // 喜歡
    private List<IdNamePairBean> constellations; // 星座
    private List<IdNamePairBean> character; // 性格  
    private List<IdNamePairBean> interest; // 兴趣 
    
    private ProfileOptions(Context context) {
        this.context = context;
    }

    /**
     * The context argument is not used; the instance is always built with the application object
     * from TrinkApplication.
     */
    public static synchronized ProfileOptions getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileOptions(TrinkApplication.getInstance());
        }
        return instance;
    }
    /**
     * Behaves the same as getInstance, for callers with no context at hand.
     */
    public static synchronized ProfileOptions getDefaultInstance() {
        if (instance == null) {
            instance = new ProfileOptions(TrinkApplication.getInstance());
        }
        return instance;
    }
    /**
     * Chooses one file, parses it once and sets all lists together, so the first getter call pays
     * for the whole load.
     */
    private void loadOptions() {
        JsonConverter converter = new JsonConverter();

        // Without a current user the gender defaults to 0, which selects the kvs.txt branch below.
        UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
        // 0-男 1-女
        int gender =  userBaseBean != null ? userBaseBean.getGender() : 0;

        // The value is compared case-sensitively with two-letter codes below; each code picks a
        // folder, and any other value falls to the defult folder.
        String language = TrinkApplication.getInstance().getLocaleLanguage(false);

        String KVS = "";
        // Gender 0 reads kvs.txt and any other gender reads kvs1.txt from the same folder; for
        // example, gender 1 with code EG loads egypt/kvs1.txt.
        if (gender == 0) {
        	if( language.equals("AE") ){
        		KVS = FileNameUtils.readFile(context, "united/kvs.txt", false);
        	}else if( language.equals("EG") ){
        		KVS = FileNameUtils.readFile(context, "egypt/kvs.txt", false);
        	}else if( language.equals("JO") ){
        		KVS = FileNameUtils.readFile(context, "jordan/kvs.txt", false);
        	}else if( language.equals("MA") ){
        		KVS = FileNameUtils.readFile(context, "morocco/kvs.txt", false);
        	}else if( language.equals("QA") ){
        		KVS = FileNameUtils.readFile(context, "qatar/kvs.txt", false);
        	}else if( language.equals("SA") ){
        		KVS = FileNameUtils.readFile(context, "saudiArabia/kvs.txt", false);
        	}else if( language.equals("PH") ){
        		KVS = FileNameUtils.readFile(context, "phines/kvs.txt", false);
        	}else if( language.equals("ID") ){
        		KVS = FileNameUtils.readFile(context, "indonesia/kvs.txt", false);
        	}else if( language.equals("IN") ){
        		KVS = FileNameUtils.readFile(context, "india/kvs.txt", false);
        	}else if( language.equals("MY") ){
        		KVS = FileNameUtils.readFile(context, "malaysia/kvs.txt", false);
        	}else if( language.equals("TH") ){
        		KVS = FileNameUtils.readFile(context, "thailand/kvs.txt", false);
        	}else if( language.equals("PK") ){
        		KVS = FileNameUtils.readFile(context, "pakistan/kvs.txt", false);
        	}else if( language.equals("VN") ){
        		KVS = FileNameUtils.readFile(context, "vietnam/kvs.txt", false);
        	} else {
            KVS = FileNameUtils.readFile(context, "defult/kvs.txt", false);
        }
       
            if(AppLogger.debugEnabled) AppLogger.debugStatic("initKvs 男性用户kvs.txt");
        } else {
        	if( language.equals("AE") ){
        		KVS = FileNameUtils.readFile(context, "united/kvs1.txt", false);
        	}else if( language.equals("EG") ){
        		KVS = FileNameUtils.readFile(context, "egypt/kvs1.txt", false);
        	}else if( language.equals("JO") ){
        		KVS = FileNameUtils.readFile(context, "jordan/kvs1.txt", false);
        	}else if( language.equals("MA") ){
        		KVS = FileNameUtils.readFile(context, "morocco/kvs1.txt", false);
        	}else if( language.equals("QA") ){
        		KVS = FileNameUtils.readFile(context, "qatar/kvs1.txt", false);
        	}else if( language.equals("SA") ){
        		KVS = FileNameUtils.readFile(context, "saudiArabia/kvs1.txt", false);
        	}else if( language.equals("PH") ){
        		KVS = FileNameUtils.readFile(context, "phines/kvs1.txt", false);
        	}else if( language.equals("ID") ){
        		KVS = FileNameUtils.readFile(context, "indonesia/kvs1.txt", false);
        	}else if( language.equals("IN") ){
        		KVS = FileNameUtils.readFile(context, "india/kvs1.txt", false);
        	}else if( language.equals("MY") ){
        		KVS = FileNameUtils.readFile(context, "malaysia/kvs1.txt", false);
        	}else if( language.equals("TH") ){
        		KVS = FileNameUtils.readFile(context, "thailand/kvs1.txt", false);
        	}else if( language.equals("PK") ){
        		KVS = FileNameUtils.readFile(context, "pakistan/kvs1.txt", false);
        	}else if( language.equals("VN") ){
        		KVS = FileNameUtils.readFile(context, "vietnam/kvs1.txt", false);
        	} else {
            KVS = FileNameUtils.readFile(context, "defult/kvs1.txt", false);
        }
        }

        JSONObject object;
        try {
            // All lists come from one JSON object whose keys hold arrays of id-name items; some
            // keys differ from the field names, e.g. shouru fills income and interset fills
            // interest.
            object = new JSONObject(KVS);
            // The empty anonymous subclass keeps the full generic type List<IdNamePairBean>, which
            // getType hands to the converter for each array below.
            TypeReference<List<IdNamePairBean>> type = new TypeReference<List<IdNamePairBean>>() {};
            
            // Each array is turned back into text and converted to beans, then numbered by
            // assignIndexes so every item carries its position.
            height = converter.fromJson(object.optJSONArray("height").toString(), type.getType());
            assignIndexes(height);
            
            work = converter.fromJson(object.optJSONArray("work").toString(), type.getType());
            assignIndexes(work);
            
            // role is filled only in test mode; otherwise it stays null, so getRole returns null
            // and reruns the whole load on every call.
            if (TrinkApplication.getInstance().isTestMode()){
                role = converter.fromJson(object.optJSONArray("role").toString(), type.getType());
                assignIndexes(role);      
	        }
            
            age = converter.fromJson(object.optJSONArray("age").toString(), type.getType());
            assignIndexes(age);
            
            income = converter.fromJson(object.optJSONArray("shouru").toString(),
                    type.getType());
            assignIndexes(income);
            
            partnerIncome = converter.fromJson(object.optJSONArray("zhengyou_shouru").toString(), type.getType());
            assignIndexes(partnerIncome);
            
            education = converter.fromJson(object.optJSONArray("xueli").toString(),
                    type.getType());
            assignIndexes(education);
            
            partnerEducation = converter.fromJson(object.optJSONArray("zhengyou_xueli").toString(), type.getType());
            assignIndexes(partnerEducation);
            
            bloodType = converter.fromJson(object.optJSONArray("xuexing")
                    .toString(), type.getType());
            assignIndexes(bloodType);
            
            bodyPart = converter.fromJson(object.optJSONArray("meilibuwei").toString(), type.getType());
            assignIndexes(bodyPart);
            
            house = converter.fromJson(object.optJSONArray("house").toString(),
                    type.getType());
            assignIndexes(house);
            
            loveStyle = converter.fromJson(object.optJSONArray("yidilian").toString(), type.getType());
            assignIndexes(loveStyle);
            
            premaritalSex = converter.fromJson(object.optJSONArray("premaritalSex").toString(), type.getType());
            assignIndexes(premaritalSex);
            
            parentsLiveWith = converter.fromJson(object.optJSONArray("parentsLiveWith").toString(), type.getType());
            assignIndexes(parentsLiveWith);
            
            childStatus = converter.fromJson(object.optJSONArray("childStatus").toString(), type.getType());
            assignIndexes(childStatus);
            
            likeSex = converter.fromJson(object.optJSONArray("like_sex").toString(), type.getType());
            assignIndexes(likeSex);
            
            constellations = converter.fromJson(object.optJSONArray("constellations").toString(), type.getType());
            assignIndexes(constellations);
            
            marriage = converter.fromJson(object.optJSONArray("hunyin").toString(),
                    type.getType());
            assignIndexes(marriage);
            
            interest = converter.fromJson(object.optJSONArray("interset").toString(), type.getType()); 
            assignIndexes(interest); 
            
            character = converter.fromJson(object.optJSONArray("character").toString(), type.getType());
            assignIndexes(character);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Drops the shared instance so the next factory call builds a new one and the lists are read
     * again with the current gender and language.
     */
    public static void clearInstance() {
        instance = null;
    }
    
    /**
     * 儿女状况
     */
    public ArrayList<IdNamePairBean> getChildStatus() {
        // The null check serves as the loaded flag for this list; one load fills every list, so
        // the other getters then return without reading the file again.
        if (childStatus == null) {
            loadOptions();
        }
        // The cast returns the very list this object keeps, not a copy, so changes a caller makes
        // are seen by every later caller.
        return (ArrayList<IdNamePairBean>) childStatus;
    }
    
    public ArrayList<IdNamePairBean> getConstellations() {
        if (constellations == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) constellations;
    }
    
    public ArrayList<IdNamePairBean> getHouse() {
        if (house == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) house;
    }
    
    /**
     * 婚姻
     */
    public ArrayList<IdNamePairBean> getMarriage() {
        if (marriage == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) marriage;
    }
    
    /**
     * 喜欢
     */
    public ArrayList<IdNamePairBean> getLikeSex() {
        if (likeSex == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) likeSex;
    }
    
    /**
     * bodyPart
     */
    public ArrayList<IdNamePairBean> getBodyPart() {
        if (bodyPart == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) bodyPart;
    }
    
    /**
     * parentsLiveWith
     */
    public ArrayList<IdNamePairBean> getParentsLiveWith() {
        if (parentsLiveWith == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) parentsLiveWith;
    }
    
    /**
     * 婚前性行为
     */
    public ArrayList<IdNamePairBean> getPremaritalSex() {
        if (premaritalSex == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) premaritalSex;
    }
    
    public ArrayList<IdNamePairBean> getRole() {
        if (role == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) role;
    }
    
    public ArrayList<IdNamePairBean> getIncome() {
        if (income == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) income;
    }
    
    public ArrayList<IdNamePairBean> getWork() {
        if (work == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) work;
    }

    public ArrayList<IdNamePairBean> getEducation() {
        if (education == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) education;
    }

    public ArrayList<IdNamePairBean> getBloodType() {
        if (bloodType == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) bloodType;
    }
    
    public ArrayList<IdNamePairBean> getLoveStyle() {
        if (loveStyle == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) loveStyle;
    }
    
    /**
     * Sets each item's index to its position, so a list of three items gets 0, 1 and 2; a null
     * list is left alone.
     */
    private void assignIndexes(List<IdNamePairBean> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                IdNamePairBean item = list.get(i);
                item.setIndex(i);
            }
        }
    }
    
    /**
     * Returns the name of the first item whose id equals id, or an empty string for a null list,
     * an id StringUtils counts as empty, or no match.
     */
    private String findNameById(List<IdNamePairBean> list, String id) {
        if (list != null && !StringUtils.isEmpty(id)) {
             for (IdNamePairBean item : list) {
                if (item.getId().equals(id)) {
                    return item.getName();
                }
            }
        }
        return "";
    }
    /**
     * character is the last list loadOptions sets, so a JSON failure at any earlier key leaves it
     * null and each call here tries the load again.
     */
    public ArrayList<IdNamePairBean> getCharacter() {
        if (character == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePairBean>) character;
    }
    
    /**
     * Only String values are looked up; any other type, null included, gives an empty string.
     */
    public String getNameFromValue(List<IdNamePairBean> list, Object value) {
        if (value instanceof String) {
            return findNameById(list, (String) value);
        } else {
            return "";
        }
    }
    
    /**
     * Unlike findNameById, a null list gives an empty string but no match gives null, and a null
     * value is passed to equals and so never matches.
     */
    public String getNameById(List<IdNamePairBean> list, String value) {
        if (list == null) {
            return "";
        }
        for (IdNamePairBean item : list) {
            if (item.getId().equals(value)) {
                return item.getName();
            }
        }
        return null;
    }
    
    /**
     * The result has one entry per id in the same order, with an empty string for each id not
     * found; null ids give an empty list.
     */
    public List<String> getNamesById(List<IdNamePairBean> list, List<String> ids) {
        List<String> result = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids) {
                result.add(findNameById(list, id));
            }
        }
        return result;
    }
}
