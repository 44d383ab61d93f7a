/*
 * Plain mutable holder for a user's identifiers, email, daytime phone, state and whether a
 * security question is set, with no parsing, validation or parceling of its own.
 */
package com.peldeza.entities;

public class PeopleEntity {

    public String daytimePhoneNumber;
    public String email;
    /**
     * Unlike the other fields this is a primitive, so it reads false rather than null until it is
     * set. Its accessors are isSetSecurityQuestion and setSetSecurityQuestion.
     */
    public boolean setSecurityQuestion;
    public String state;
    public String userId;
    public String userName;

    public PeopleEntity() {
    }

    public String getDaytimePhoneNumber() {
        return daytimePhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSetSecurityQuestion() {
        return setSecurityQuestion;
    }

    public void setDaytimePhoneNumber(String daytimePhoneNumber) {
        this.daytimePhoneNumber = daytimePhoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSetSecurityQuestion(boolean setSecurityQuestion) {
        this.setSecurityQuestion = setSecurityQuestion;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
