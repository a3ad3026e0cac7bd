/*
 * Holds one user's profile as plain fields behind getters and setters, plus a few derived checks
 * that turn stored codes and strings into yes/no answers. The checks read only the fields, so each
 * answer follows whatever value the latest setter stored, and no call order is needed. Nested
 * beans such as UserTag, LevelInfo, TagInfo, Medals, TipPopup and Family, and the lists, are held
 * by reference, and the getters hand back those same objects. User also appears inside other beans
 * here, as SpeedDating's sender and receiver and as ThrowBallDialogInfo's user.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Every int field starts at 0 and every boolean at false until set, so the derived checks give
 * defined answers for a fresh instance: isVivid is true, while isMan, isNoble and isAudioOpen are
 * false.
 */
public class User extends BaseProtocol {
    /**
     * The int id is what shouldShowNewUserTag compares against the viewer's id; it is 0 when never
     * set.
     */
    private int id;
    /**
     * sid is a String kept apart from the int id; no method here reads it or links the two.
     */
    private String sid;
    /**
     * getShowName returns this field unchanged, so a null nickname gives a null show name;
     * sub_nickname and nickname_color are stored beside it but no method here reads them.
     */
    private String nickname;
    private String avatar_url;
    private String mobile;
    /**
     * sex is an int code that, in this class, only isMan interprets.
     */
    private int sex;
    /**
     * age is a String, stored apart from age_text; setting one leaves the other as it was.
     */
    private String age;
    private boolean is_bind_mobile;
    /**
     * cover_status and cover_status_text form one of several code-plus-text pairs (also real
     * person, album, video goddess and auth); each setter writes a single field, so the number and
     * its text agree only when both are set.
     */
    private int cover_status;
    private String cover_status_text;
    /**
     * recommend_close_status is the code isCloseRecommend tests.
     */
    private int recommend_close_status;
    private int disturb_status;
    /**
     * These three booleans start false, and no method here derives anything from them.
     */
    private boolean is_ringed;
    private boolean blacking;
    private boolean following;
    /**
     * The profile texts from age_text to monologue are free strings with no checks; a null stays
     * null.
     */
    private String age_text;
    private String city_name;
    private String occupation;
    private String height_text;
    private String weight_text;
    private String physique;
    private String attractive_part;
    private String income;
    private String education;
    private String marriage;
    private String monologue;
    private String nickname_color;
    private String sub_nickname;
    private String location_text;
    private String click_url;
    /**
     * Each of the seven UserTag fields is its own object and stays null until its setter runs.
     */
    private UserTag personal_tags;
    private UserTag sports;
    private UserTag musics;
    private UserTag foots;
    private UserTag movies;
    private UserTag books;
    private UserTag tours;
    /**
     * user_gifts holds the caller's list as given; getUser_gifts returns that same list, so edits
     * to it show up in this user.
     */
    private List<Gift> user_gifts;
    /**
     * real_person_status is read by isRealAuthPerson; its _text partner is not.
     */
    private int real_person_status;
    private String real_person_status_text;
    /**
     * avatar_status and album_status are bare int codes with no derived check here.
     */
    private int avatar_status;
    private int album_status;
    private String album_status_text;
    /**
     * video_goddess_tips is a third video goddess string beside the code and its text, set on its
     * own.
     */
    private int video_goddess_status;
    private String video_goddess_status_text;
    private String video_goddess_tips;
    private int auth_status;
    private String auth_status_text;
    /**
     * avatar_frame_info is held as a plain String, not a parsed object.
     */
    private String avatar_frame_info;
    /**
     * Fortune and charm levels are two separate LevelInfo objects; either may be null.
     */
    private LevelInfo fortune_level_info;
    private LevelInfo charm_level_info;
    /**
     * noble_level feeds isNoble; the noble icon, frame and tag fields below are stored whatever
     * its value.
     */
    private int noble_level;
    private String noble_icon_url;
    private String chat_noble_icon_url;
    private String noble_frame_url;
    /**
     * Each TagInfo here can answer isSvga from its own tag_url; the list itself may be null or
     * empty.
     */
    private List<TagInfo> noble_big_tags;
    /**
     * nameplate_url and nameplate_urls are independent fields; nothing here derives one from the
     * other.
     */
    private String nameplate_url;
    private List<String> nameplate_urls;
    private TagInfo tag;
    /**
     * Only cover_preview_url decides isVideoCover; cover_url and video_url are not read by that
     * check.
     */
    private String cover_url;
    private String cover_preview_url;
    private String video_url;
    /**
     * The three price texts are Strings; nothing here parses a number out of them.
     */
    private String chat_price_text;
    private String audio_price_text;
    private String video_price_text;
    /**
     * audio_status and video_status are separate codes, so a user can take voice calls and not
     * video ones, or the reverse.
     */
    private int audio_status;
    private int video_status;
    private String audio_url;
    /**
     * audio_duration is an int beside audio_url; nothing here checks it against the clip.
     */
    private int audio_duration;
    /**
     * The int settings from feed_notice_status through notify_vibration_status have no derived
     * checks here except special_effects_type, which isVivid reads with 0 meaning on.
     */
    private int feed_notice_status;
    private int hidden_chat_profit;
    private int gift_svga_status;
    private int mount_svga_status;
    private int special_effects_type;
    private int today_fate_status;
    private int close_chat_matching;
    private int notify_sound_status;
    private int notify_vibration_status;
    /**
     * medal_num is stored apart from the medals list and is not computed from its size, so the two
     * can disagree.
     */
    private int medal_num;
    private List<Medals> medals;
    /**
     * Of the hidden_ codes, only hidden_medal has a derived check (isHiddenMedal); the others are
     * read only through their getters.
     */
    private int hidden_medal;
    private int hidden_gift;
    private int hidden_fraction;
    private int hidden_my_guard;
    /**
     * rank_value_text, score_text, super_number and the visit texts are stored as given strings.
     */
    private String rank_value_text;
    private String score_text;
    private String super_number;
    private String visit_at_text;
    private String visit_num_text;
    private String visit_tag;
    /**
     * Of these flags only is_new_user is read by a method here, in shouldShowNewUserTag.
     */
    private boolean is_blur;
    private boolean is_member;
    private boolean is_new_user;
    private boolean is_visitor;
    private boolean anchor;
    /**
     * family_role is matched as an exact, case-sensitive string by isPatriarch and
     * isFamilyManager.
     */
    private String family_role;
    /**
     * select is a plain flag stored with the profile; no method here reads it.
     */
    private boolean select;
    /**
     * tip_popup holds a TipPopup with a title and content; it stays null until set.
     */
    private TipPopup tip_popup;
    /**
     * diamond_info, the profile guide info and newbie_task_guide are nested objects kept by
     * reference and null until set.
     */
    private UserItem diamond_info;
    private GuideProfileInfo guide_complete_profile_info_v1;
    private NewbieTaskGuide newbie_task_guide;
    /**
     * invitation_code is a plain String with no format check here.
     */
    private String invitation_code;
    /**
     * The Family object is separate from family_role; the role checks never look at it.
     */
    private Family family;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Named isIs_bind_mobile so that, after the is prefix, the JavaBean property name is
     * is_bind_mobile, matching the field; the same pattern holds for the other is_ booleans.
     */
    public boolean isIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(boolean is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public int getCover_status() {
        return cover_status;
    }

    public void setCover_status(int cover_status) {
        this.cover_status = cover_status;
    }

    public String getCover_status_text() {
        return cover_status_text;
    }

    public void setCover_status_text(String cover_status_text) {
        this.cover_status_text = cover_status_text;
    }

    public int getRecommend_close_status() {
        return recommend_close_status;
    }

    public void setRecommend_close_status(int recommend_close_status) {
        this.recommend_close_status = recommend_close_status;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    public void setDisturb_status(int disturb_status) {
        this.disturb_status = disturb_status;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * True when the user has turned recommendations off (recommend_close_status 1).
     */
    public boolean isCloseRecommend() {
        // Any other code, such as 0 (the value when unset) or 2, gives false.
        return recommend_close_status == 1;
    }

    public String getAge_text() {
        return age_text;
    }

    public void setAge_text(String age_text) {
        this.age_text = age_text;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getHeight_text() {
        return height_text;
    }

    public void setHeight_text(String height_text) {
        this.height_text = height_text;
    }

    public String getWeight_text() {
        return weight_text;
    }

    public void setWeight_text(String weight_text) {
        this.weight_text = weight_text;
    }

    public String getPhysique() {
        return physique;
    }

    public void setPhysique(String physique) {
        this.physique = physique;
    }

    public String getAttractive_part() {
        return attractive_part;
    }

    public void setAttractive_part(String attractive_part) {
        this.attractive_part = attractive_part;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getNickname_color() {
        return nickname_color;
    }

    public void setNickname_color(String nickname_color) {
        this.nickname_color = nickname_color;
    }

    public String getSub_nickname() {
        return sub_nickname;
    }

    public void setSub_nickname(String sub_nickname) {
        this.sub_nickname = sub_nickname;
    }

    public String getLocation_text() {
        return location_text;
    }

    public void setLocation_text(String location_text) {
        this.location_text = location_text;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public UserTag getPersonal_tags() {
        return personal_tags;
    }

    public void setPersonal_tags(UserTag personal_tags) {
        this.personal_tags = personal_tags;
    }

    public UserTag getSports() {
        return sports;
    }

    public void setSports(UserTag sports) {
        this.sports = sports;
    }

    public UserTag getMusics() {
        return musics;
    }

    public void setMusics(UserTag musics) {
        this.musics = musics;
    }

    public UserTag getFoots() {
        return foots;
    }

    public void setFoots(UserTag foots) {
        this.foots = foots;
    }

    public UserTag getMovies() {
        return movies;
    }

    public void setMovies(UserTag movies) {
        this.movies = movies;
    }

    public UserTag getBooks() {
        return books;
    }

    public void setBooks(UserTag books) {
        this.books = books;
    }

    public UserTag getTours() {
        return tours;
    }

    public void setTours(UserTag tours) {
        this.tours = tours;
    }

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes made by the caller show here too.
     */
    public void setUser_gifts(List<Gift> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public void setReal_person_status_text(String real_person_status_text) {
        this.real_person_status_text = real_person_status_text;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public int getAlbum_status() {
        return album_status;
    }

    public void setAlbum_status(int album_status) {
        this.album_status = album_status;
    }

    public String getAlbum_status_text() {
        return album_status_text;
    }

    public void setAlbum_status_text(String album_status_text) {
        this.album_status_text = album_status_text;
    }

    public int getVideo_goddess_status() {
        return video_goddess_status;
    }

    public void setVideo_goddess_status(int video_goddess_status) {
        this.video_goddess_status = video_goddess_status;
    }

    public String getVideo_goddess_status_text() {
        return video_goddess_status_text;
    }

    public void setVideo_goddess_status_text(String video_goddess_status_text) {
        this.video_goddess_status_text = video_goddess_status_text;
    }

    public String getVideo_goddess_tips() {
        return video_goddess_tips;
    }

    public void setVideo_goddess_tips(String video_goddess_tips) {
        this.video_goddess_tips = video_goddess_tips;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getAuth_status_text() {
        return auth_status_text;
    }

    public void setAuth_status_text(String auth_status_text) {
        this.auth_status_text = auth_status_text;
    }

    public String getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public void setAvatar_frame_info(String avatar_frame_info) {
        this.avatar_frame_info = avatar_frame_info;
    }

    public LevelInfo getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(LevelInfo fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public LevelInfo getCharm_level_info() {
        return charm_level_info;
    }

    public void setCharm_level_info(LevelInfo charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public String getChat_noble_icon_url() {
        return chat_noble_icon_url;
    }

    public void setChat_noble_icon_url(String chat_noble_icon_url) {
        this.chat_noble_icon_url = chat_noble_icon_url;
    }

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public List<TagInfo> getNoble_big_tags() {
        return noble_big_tags;
    }

    public void setNoble_big_tags(List<TagInfo> noble_big_tags) {
        this.noble_big_tags = noble_big_tags;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public void setNameplate_url(String nameplate_url) {
        this.nameplate_url = nameplate_url;
    }

    /**
     * Returns the stored list itself, not a copy; the setter below likewise keeps the caller's
     * list.
     */
    public List<String> getNameplate_urls() {
        return nameplate_urls;
    }

    public void setNameplate_urls(List<String> nameplate_urls) {
        this.nameplate_urls = nameplate_urls;
    }

    /**
     * Returns the single TagInfo, separate from noble_big_tags; it can answer isSvga on its own.
     */
    public TagInfo getTag() {
        return tag;
    }

    public void setTag(TagInfo tag) {
        this.tag = tag;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_preview_url() {
        return cover_preview_url;
    }

    public void setCover_preview_url(String cover_preview_url) {
        this.cover_preview_url = cover_preview_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public void setChat_price_text(String chat_price_text) {
        this.chat_price_text = chat_price_text;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public int getFeed_notice_status() {
        return feed_notice_status;
    }

    public void setFeed_notice_status(int feed_notice_status) {
        this.feed_notice_status = feed_notice_status;
    }

    public int getHidden_chat_profit() {
        return hidden_chat_profit;
    }

    public void setHidden_chat_profit(int hidden_chat_profit) {
        this.hidden_chat_profit = hidden_chat_profit;
    }

    public int getGift_svga_status() {
        return gift_svga_status;
    }

    public void setGift_svga_status(int gift_svga_status) {
        this.gift_svga_status = gift_svga_status;
    }

    public int getMount_svga_status() {
        return mount_svga_status;
    }

    public void setMount_svga_status(int mount_svga_status) {
        this.mount_svga_status = mount_svga_status;
    }

    public int getSpecial_effects_type() {
        return special_effects_type;
    }

    public void setSpecial_effects_type(int special_effects_type) {
        this.special_effects_type = special_effects_type;
    }

    public int getToday_fate_status() {
        return today_fate_status;
    }

    public void setToday_fate_status(int today_fate_status) {
        this.today_fate_status = today_fate_status;
    }

    public int getClose_chat_matching() {
        return close_chat_matching;
    }

    public void setClose_chat_matching(int close_chat_matching) {
        this.close_chat_matching = close_chat_matching;
    }

    public int getNotify_sound_status() {
        return notify_sound_status;
    }

    public void setNotify_sound_status(int notify_sound_status) {
        this.notify_sound_status = notify_sound_status;
    }

    public int getNotify_vibration_status() {
        return notify_vibration_status;
    }

    public void setNotify_vibration_status(int notify_vibration_status) {
        this.notify_vibration_status = notify_vibration_status;
    }

    public int getMedal_num() {
        return medal_num;
    }

    public void setMedal_num(int medal_num) {
        this.medal_num = medal_num;
    }

    public List<Medals> getMedals() {
        return medals;
    }

    public void setMedals(List<Medals> medals) {
        this.medals = medals;
    }

    public int getHidden_medal() {
        return hidden_medal;
    }

    public void setHidden_medal(int hidden_medal) {
        this.hidden_medal = hidden_medal;
    }

    public int getHidden_gift() {
        return hidden_gift;
    }

    public void setHidden_gift(int hidden_gift) {
        this.hidden_gift = hidden_gift;
    }

    public int getHidden_fraction() {
        return hidden_fraction;
    }

    public void setHidden_fraction(int hidden_fraction) {
        this.hidden_fraction = hidden_fraction;
    }

    public int getHidden_my_guard() {
        return hidden_my_guard;
    }

    public void setHidden_my_guard(int hidden_my_guard) {
        this.hidden_my_guard = hidden_my_guard;
    }

    public String getRank_value_text() {
        return rank_value_text;
    }

    public void setRank_value_text(String rank_value_text) {
        this.rank_value_text = rank_value_text;
    }

    public String getScore_text() {
        return score_text;
    }

    public void setScore_text(String score_text) {
        this.score_text = score_text;
    }

    public String getSuper_number() {
        return super_number;
    }

    public void setSuper_number(String super_number) {
        this.super_number = super_number;
    }

    public String getVisit_at_text() {
        return visit_at_text;
    }

    public void setVisit_at_text(String visit_at_text) {
        this.visit_at_text = visit_at_text;
    }

    public String getVisit_num_text() {
        return visit_num_text;
    }

    public void setVisit_num_text(String visit_num_text) {
        this.visit_num_text = visit_num_text;
    }

    public String getVisit_tag() {
        return visit_tag;
    }

    public void setVisit_tag(String visit_tag) {
        this.visit_tag = visit_tag;
    }

    public boolean isIs_blur() {
        return is_blur;
    }

    public void setIs_blur(boolean is_blur) {
        this.is_blur = is_blur;
    }

    public boolean isIs_member() {
        return is_member;
    }

    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public boolean isIs_visitor() {
        return is_visitor;
    }

    public void setIs_visitor(boolean is_visitor) {
        this.is_visitor = is_visitor;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /**
     * Returns the raw role string; isPatriarch and isFamilyManager are the checks built on it.
     */
    public String getFamily_role() {
        return family_role;
    }

    public void setFamily_role(String family_role) {
        this.family_role = family_role;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public void setTip_popup(TipPopup tip_popup) {
        this.tip_popup = tip_popup;
    }

    public UserItem getDiamond_info() {
        return diamond_info;
    }

    public void setDiamond_info(UserItem diamond_info) {
        this.diamond_info = diamond_info;
    }

    public GuideProfileInfo getGuide_complete_profile_info_v1() {
        return guide_complete_profile_info_v1;
    }

    public void setGuide_complete_profile_info_v1(GuideProfileInfo guide_complete_profile_info_v1) {
        this.guide_complete_profile_info_v1 = guide_complete_profile_info_v1;
    }

    public NewbieTaskGuide getNewbie_task_guide() {
        return newbie_task_guide;
    }

    public void setNewbie_task_guide(NewbieTaskGuide newbie_task_guide) {
        this.newbie_task_guide = newbie_task_guide;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    /**
     * sex 1 gives true; sex 2, or 0 when the field was never set, gives false.
     */
    public boolean isMan() {
        return sex == 1;
    }

    /**
     * The name lists show for the user.
     */
    public String getShowName() {
        // No fallback: a null or empty nickname comes back as it is.
        return nickname;
    }

    /**
     * True when the user passed the real-person check (real_person_status 1).
     */
    public boolean isRealAuthPerson() {
        // Only exactly 1 counts: 0 or 2 gives false, whatever real_person_status_text holds.
        return real_person_status == 1;
    }

    public boolean isNoble() {
        // noble_level 3 gives true; 0, the unset value, or a negative level gives false.
        return noble_level > 0;
    }

    /**
     * A video cover comes with a preview image (its first frame); an image cover has none.
     */
    public boolean isVideoCover() {
        // null or "" gives false; a string of one space counts as a preview, since isEmpty does
        // not trim.
        return cover_preview_url != null && !cover_preview_url.isEmpty();
    }

    /**
     * Whether the user takes voice calls (audio_status 1).
     */
    public boolean isAudioOpen() {
        // audio_status 0 or 2 gives false; neither audio_price_text nor video_status plays a part.
        return audio_status == 1;
    }

    /**
     * Whether the user takes video calls (video_status 1).
     */
    public boolean isVideoOpen() {
        // Same rule as isAudioOpen, on video_status alone.
        return video_status == 1;
    }

    /**
     * The vivid effects are on while special_effects_type is 0.
     */
    public boolean isVivid() {
        // This reads the other way from the flags around it: special_effects_type 0 gives true and
        // 1 gives false, so a User never given a value counts as vivid.
        return special_effects_type == 0;
    }

    /**
     * The user hides the medals from others (hidden_medal 1).
     */
    public boolean isHiddenMedal() {
        // hidden_medal 1 gives true, 0 false; medal_num and medals are not read, so a hidden user
        // still carries its medals.
        return hidden_medal == 1;
    }

    /**
     * The head of the user's family (family_role "patriarch").
     */
    public boolean isPatriarch() {
        // equals is called on the constant, so a null family_role gives false instead of throwing;
        // "Patriarch" with a capital P also gives false.
        return "patriarch".equals(family_role);
    }

    /**
     * A manager of the family: its patriarch or an elder (family_role "elder").
     */
    public boolean isFamilyManager() {
        // Checks isPatriarch first, then "elder"; a null role or any other, such as "member",
        // gives false for both, and the Family object is not consulted.
        return isPatriarch() || "elder".equals(family_role);
    }

    /**
     * The new-user tag shows to others, not to the user itself.
     */
    public boolean shouldShowNewUserTag(int viewerId) {
        // For id 7 with is_new_user true, viewer 8 gives true and viewer 7 gives false; with
        // is_new_user false the viewer id never matters. A never-set id of 0 compared with a
        // viewer id of 0 gives false.
        return is_new_user && id != viewerId;
    }
}
