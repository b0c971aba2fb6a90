/*
 * Holds one account's profile and state: id, account name, real name, mobile, project id, balance
 * and deposit as doubles, two int state codes and four boolean flags. Every field is read and
 * written through plain getters and setters with no checks.
 */
package com.torviria.russia.bean;

public class User {
    private int id;
    private int accountState;
    private String account;
    private String realName;
    private String mobile;
    private int projectId;
    /**
     * Money amounts are doubles, so arithmetic on them can show binary rounding, e.g. 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double accountBalance;
    private double accountDeposit;
    /**
     * realNameState, like accountState, is an int code whose values this class does not define;
     * both default to 0.
     */
    private int realNameState;
    private boolean ismobile;
    private boolean isrecharge;
    private boolean iscertificate;

    private boolean isNew;

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public double getAccountDeposit() {
        return accountDeposit;
    }

    public void setAccountDeposit(double accountDeposit) {
        this.accountDeposit = accountDeposit;
    }

    public int getRealNameState() {
        return realNameState;
    }

    public void setRealNameState(int realNameState) {
        this.realNameState = realNameState;
    }

    /**
     * The boolean getters ismobile, isrecharge and iscertificate follow the lowercase field names
     * rather than the usual isMobile form.
     */
    public boolean ismobile() {
        return ismobile;
    }

    public void setIsmobile(boolean ismobile) {
        this.ismobile = ismobile;
    }

    public boolean isrecharge() {
        return isrecharge;
    }

    public void setIsrecharge(boolean isrecharge) {
        this.isrecharge = isrecharge;
    }

    public boolean iscertificate() {
        return iscertificate;
    }

    public void setIscertificate(boolean iscertificate) {
        this.iscertificate = iscertificate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountState() {
        return accountState;
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }


    /**
     * isNew is read through getIsNew, not isNew(); it defaults to false.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }
}
