/*
 * Holds one live event record. It covers naming and poster or feature image URLs, location from
 * province down to street address with codes, coordinates, start, end and pay times, counters and
 * status enums. Most String setters trim their input and pass null through, so " Hall A " is
 * stored as "Hall A". The three annotated Date fields go through the adapter classes named in
 * their @JsonAdapter annotations instead of Gson's default Date handling.
 * MomentLiveInfoBean.LiveInfo extends this class.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.ui_musician.circlegroup.enums.ECurrent;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ELiveStatus;
import com.cm2.yunyin.ui_musician.circlegroup.request.BirthdayAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.request.TimeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.Date;

/**
 * 直播活动表
 */
public class TLive {

    /**
     * 编码
     */
    private String id;

    /**
     * 活动名称
     */
    private String name;

    /**
     * 冠名
     */
    private String liveName;

    /**
     * 海报地址
     */
    private String posterImg;

    /*
    直播活动的回放地址
     */

    private String playbackUrl;

    /**
     * isAppointment is declared further down, which Java allows inside a method body. It is a
     * protected boxed Boolean with no initializer, so it stays null until set, unlike the Integer
     * counters below.
     */
    public Boolean getAppointment() {
        return this.isAppointment;
    }

    public void setAppointment(Boolean isAppointment) {
        this.isAppointment = isAppointment;
    }

    /**
     * 海报地址
     */
    private String posterImg2;

    /**
     * 头像地址
     */
    private String headUrl;

    private String payUrl;

    /**
     * 特色图地址1
     */
    private String featureUr1;

    /**
     * 特色图地址2
     */
    private String featureUrl2;

    /**
     * 自定义
     */
    private String featureUrl3;

    /**
     * 团队名称
     */
    private String teamName;

    /**
     * 自定义
     */
    private String featureImg;
    /**
     * 省
     */
    private String province;


    /**
     * Two accessor pairs read and write this same field: getVertical and setVertical here, and
     * getIsVertical and setIsVertical further down. With no default value, both getters return
     * null until a setter runs.
     */
    private Boolean isVertical;

    public Boolean getVertical() {
        return isVertical;
    }

    public void setVertical(Boolean vertical) {
        isVertical = vertical;
    }

    /**
     * The counters start at 0 on construction, so a Gson response that leaves a key out keeps 0.
     * An explicit JSON null replaces the 0 with null.
     */
    private Integer payCount = 0;
    private Integer flower = 0;
    private Integer comments = 0;
    private Integer praise = 0;


    public void setPayCount(Integer payCount) {
        this.payCount = payCount;
    }

    public void setFlower(Integer flower) {
        this.flower = flower;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    public Integer getPayCount() {
        return payCount;
    }

    public Integer getFlower() {
        return flower;
    }

    public Integer getComments() {
        return comments;
    }

    public Integer getPraise() {
        return praise;
    }

    /**
     * 省代码
     */
    private String provinceNo;

    protected Boolean isAppointment;

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    /**
     * Stored as given, without the trim most other String setters apply.
     */
    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public ELiveStatus getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(ELiveStatus liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * 市
     */
    private String city;

    /**
     * 市代码
     */
    private String cityNo;

    private ELiveStatus liveStatus;

    /**
     * Kept as a String rather than a Boolean, and setIsMove stores it without trimming.
     */
    private String isMove;

    /**
     * 县
     */
    private String county;

    /**
     * 县代码
     */
    private String countyNo;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 地址代 码
     */
    private String addressNo;

    /**
     * 经度
     */
    private Double longitude;

    /**
     * 纬度
     */
    private Double latitude;

    /**
     * Gson uses BirthdayAdapter for payDate, so this field's text format is decided by that
     * adapter, not by any date format set on the Gson instance.
     */
    @JsonAdapter(BirthdayAdapter.class)
    private Date payDate;

    /**
     * 描述
     */
    private String content;

    /**
     * startTime and endTime share TimeAdapter, which is a different class from payDate's adapter,
     * so the two date formats can be changed independently.
     */
    @JsonAdapter(TimeAdapter.class)
    private Date startTime;

    @JsonAdapter(TimeAdapter.class)
    private Date endTime;

    private String sgin;

    /**
     * Boxed Integer with no default, so it is null until set, unlike the counters.
     */
    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public ECurrent getCurrent() {
        return current;
    }

    public void setCurrent(ECurrent current) {
        this.current = current;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName == null ? null : liveName.trim();
    }

    public String getPosterImg() {
        return posterImg;
    }

    public void setPosterImg(String posterImg) {
        this.posterImg = posterImg == null ? null : posterImg.trim();
    }

    public String getPosterImg2() {
        return posterImg2;
    }

    public void setPosterImg2(String posterImg2) {
        this.posterImg2 = posterImg2 == null ? null : posterImg2.trim();
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl == null ? null : headUrl.trim();
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl == null ? null : payUrl.trim();
    }

    /**
     * Accessor names follow the field's spelling featureUr1, unlike featureUrl2 and featureUrl3
     * below.
     */
    public String getFeatureUr1() {
        return featureUr1;
    }

    public void setFeatureUr1(String featureUr1) {
        this.featureUr1 = featureUr1 == null ? null : featureUr1.trim();
    }

    public String getFeatureUrl2() {
        return featureUrl2;
    }

    public void setFeatureUrl2(String featureUrl2) {
        this.featureUrl2 = featureUrl2 == null ? null : featureUrl2.trim();
    }

    public String getFeatureUrl3() {
        return featureUrl3;
    }

    public void setFeatureUrl3(String featureUrl3) {
        this.featureUrl3 = featureUrl3 == null ? null : featureUrl3.trim();
    }

    public String getFeatureImg() {
        return featureImg;
    }

    public void setFeatureImg(String featureImg) {
        this.featureImg = featureImg == null ? null : featureImg.trim();
    }


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province == null ? null : province.trim();
    }

    public String getProvinceNo() {
        return provinceNo;
    }

    public void setProvinceNo(String provinceNo) {
        this.provinceNo = provinceNo == null ? null : provinceNo.trim();
    }



    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? null : city.trim();
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo == null ? null : cityNo.trim();
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county == null ? null : county.trim();
    }

    public String getCountyNo() {
        return countyNo;
    }

    public void setCountyNo(String countyNo) {
        this.countyNo = countyNo == null ? null : countyNo.trim();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? null : address.trim();
    }

    public String getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo == null ? null : addressNo.trim();
    }

    /**
     * Longitude and latitude are boxed Doubles, so a record without coordinates returns null here
     * rather than 0.0.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName == null ? null : teamName.trim();
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * Enum field with no Gson annotation and no default, so it is null until setCurrent runs.
     */
    private ECurrent current;

    public String getSgin() {
        return sgin;
    }

    public void setSgin(String sgin) {
        this.sgin = sgin;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getIsMove() {
        return isMove;
    }

    public void setIsMove(String isMove) {
        this.isMove = isMove;
    }

    public Boolean getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(Boolean isVertical) {
        this.isVertical = isVertical;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // String.trim removes every leading and trailing character up to U+0020, so line breaks at
        // either end of the description are dropped as well as spaces.
        this.content = content == null ? null : content.trim();
    }

    /**
     * Unannotated Date, unlike payDate, startTime and endTime, so Gson handles it with its default
     * Date handling or any format configured on the Gson instance.
     */
    private Date updateTime;

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
