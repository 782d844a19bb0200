/*
 * Carries a user's profile, text and numbers alike, as a mutable holder with plain accessors and
 * no validation or conversion.
 */
package unnamed;

/**
 * String fields default to an empty string and the int fields level, age and score default to -1,
 * so a getter reads -1 or an empty string until its setter runs.
 */
public class UserInfo {
    // 等级
    private int level = -1;

    // 用户昵称
    private String name = "";
    // 用户地址
    private String address = "";
    // 手机号码
    private String mobile = "";
    // 年龄
    private int age = -1;
    // 读书总积分
    private int score = -1;
    // 用户token
    private String token = "";
    // 头像地址
    private String avatar = "";
    // 城市
    private String city = "";
    // 国家
    private String country = "";
    // 签名
    private String signature = "";
    // 简介
    private String bio = "";
    // 座右铭
    private String motto = "";

    /**
     * Returns -1 while no level has been set.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns -1 until setAge runs; setAge accepts any int, negative values included.
     */
    public int getAge() {
        return age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getScore() {
        return score;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * token is returned as stored, and stays empty until setToken is called.
     */
    public String getToken() {
        return token;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getSignature() {
        return signature;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getBio() {
        return bio;
    }

    public String getMotto() {
        return motto;
    }
}
