package com.ixraren.xuetuan.bean;

/**
 * The signed-in student's profile, filled by LoginManager.updateFromJson from the login reply.
 */
public class StudentInfo {
    public String firstName;
    public String lastName;
    public String nickname;
    public String signText;
    public String school;
    public String mobile;
    public String photo;
    public String email;
    public String name;
    public int userType;
    public int showName;
    public String province;
    public int userId;
    public int grade;
    public String city;
    public int sex;
    public int level;
    /** A member has bought the weike course. */
    public boolean membership;

    public StudentInfo() {
        reset();
    }

    /** Back to the signed-out state: empty strings, -1 for numbers. */
    public void reset() {
        firstName = "";
        lastName = "";
        nickname = "";
        signText = "";
        school = "";
        mobile = "";
        photo = "";
        email = "";
        name = "";
        province = "";
        city = "";
        userType = -1;
        showName = -1;
        userId = -1;
        grade = -1;
        sex = -1;
        level = -1;
        membership = false;
    }
}
