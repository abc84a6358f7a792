package com.lidroid.xutils;

/**
 * 保存过的账号：id、昵称、密码（表 student 的 _id、name、sex 列）
 */
public class Student {
    private int _id;
    private String name;
    private String passno;

    public Student(int _id, String name, String passno) {
        this._id = _id;
        this.name = name;
        this.passno = passno;
    }

    public int get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getPassno() {
        return passno;
    }
}
