/*
 * Carries one university record read from JSON through Gson's @SerializedName keys: an id, a name,
 * an email domain, an HTML block and ten numbered student service slots. Each slot n is spread
 * over three parallel fields, studentServiceN, studentServiceNLink and studentServiceNLinkTitle,
 * which are tied together only by the shared number. Every accessor only reads or writes one
 * public field, so a caller that wants all slots must walk the thirty fields or accessors by hand;
 * the class holds no list and no loop.
 */
package com.quabeto.talklife.model;

import com.google.gson.annotations.SerializedName;

public class University {

    /**
     * Primitive int, so a record without an Id key reads as 0 rather than null.
     */
    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String name;

    /**
     * Kept as a raw string; no matching against an email address happens in this class.
     */
    @SerializedName("EmailDomain")
    public String emailDomain;

    /**
     * Stored as received; nothing here escapes or parses the HTML, so any code that renders it
     * gets the markup unchanged.
     */
    @SerializedName("StudentServiceHtml")
    public String studentServiceHtml;

    /**
     * Slot texts 1 to 10. Any slot whose key is absent from the JSON stays null, so a record that
     * sends only StudentService1 to StudentService3 leaves slots 4 to 10 null; callers must check
     * each slot rather than assume all ten are filled.
     */
    @SerializedName("StudentService1")
    public String studentService1;

    @SerializedName("StudentService2")
    public String studentService2;

    @SerializedName("StudentService3")
    public String studentService3;

    @SerializedName("StudentService4")
    public String studentService4;

    @SerializedName("StudentService5")
    public String studentService5;

    @SerializedName("StudentService6")
    public String studentService6;

    @SerializedName("StudentService7")
    public String studentService7;

    @SerializedName("StudentService8")
    public String studentService8;

    @SerializedName("StudentService9")
    public String studentService9;

    @SerializedName("StudentService10")
    public String studentService10;

    /**
     * The link for slot n carries the same number as its text, so slot 2's link is
     * studentService2Link. A slot can hold text with a null link, or the reverse, because nothing
     * here checks that the three fields of a slot agree.
     */
    @SerializedName("StudentService1Link")
    public String studentService1Link;

    @SerializedName("StudentService2Link")
    public String studentService2Link;

    @SerializedName("StudentService3Link")
    public String studentService3Link;

    @SerializedName("StudentService4Link")
    public String studentService4Link;

    @SerializedName("StudentService5Link")
    public String studentService5Link;

    @SerializedName("StudentService6Link")
    public String studentService6Link;

    @SerializedName("StudentService7Link")
    public String studentService7Link;

    @SerializedName("StudentService8Link")
    public String studentService8Link;

    @SerializedName("StudentService9Link")
    public String studentService9Link;

    @SerializedName("StudentService10Link")
    public String studentService10Link;

    /**
     * Title text for each slot's link, again matched only by number: studentService7LinkTitle goes
     * with studentService7Link and studentService7. These keys differ from the link keys only by
     * the LinkTitle suffix, so if a JSON key name changes, the matching annotation here must
     * change with it.
     */
    @SerializedName("StudentService1LinkTitle")
    public String studentService1LinkTitle;

    @SerializedName("StudentService2LinkTitle")
    public String studentService2LinkTitle;

    @SerializedName("StudentService3LinkTitle")
    public String studentService3LinkTitle;

    @SerializedName("StudentService4LinkTitle")
    public String studentService4LinkTitle;

    @SerializedName("StudentService5LinkTitle")
    public String studentService5LinkTitle;

    @SerializedName("StudentService6LinkTitle")
    public String studentService6LinkTitle;

    @SerializedName("StudentService7LinkTitle")
    public String studentService7LinkTitle;

    @SerializedName("StudentService8LinkTitle")
    public String studentService8LinkTitle;

    @SerializedName("StudentService9LinkTitle")
    public String studentService9LinkTitle;

    @SerializedName("StudentService10LinkTitle")
    public String studentService10LinkTitle;

    /**
     * Accessors follow the string order of their names rather than slot order, so slot 10's three
     * getters sit between getStudentService1 and getStudentService1Link.
     */
    public String getEmailDomain() {
        return emailDomain;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Slot 1 getters; each returns its field as stored, null included, with no fallback between
     * text, link and title.
     */
    public String getStudentService1() {
        return studentService1;
    }

    /**
     * Slot 10 getters appear here because "10" sorts before "1Link" in name order; they still read
     * the slot-10 fields.
     */
    public String getStudentService10() {
        return studentService10;
    }

    public String getStudentService10Link() {
        return studentService10Link;
    }

    public String getStudentService10LinkTitle() {
        return studentService10LinkTitle;
    }

    public String getStudentService1Link() {
        return studentService1Link;
    }

    public String getStudentService1LinkTitle() {
        return studentService1LinkTitle;
    }

    public String getStudentService2() {
        return studentService2;
    }

    public String getStudentService2Link() {
        return studentService2Link;
    }

    public String getStudentService2LinkTitle() {
        return studentService2LinkTitle;
    }

    /**
     * Slots 3 to 9 repeat the same three-getter pattern, and each getter reads the field with its
     * own slot number.
     */
    public String getStudentService3() {
        return studentService3;
    }

    public String getStudentService3Link() {
        return studentService3Link;
    }

    public String getStudentService3LinkTitle() {
        return studentService3LinkTitle;
    }

    public String getStudentService4() {
        return studentService4;
    }

    public String getStudentService4Link() {
        return studentService4Link;
    }

    public String getStudentService4LinkTitle() {
        return studentService4LinkTitle;
    }

    public String getStudentService5() {
        return studentService5;
    }

    public String getStudentService5Link() {
        return studentService5Link;
    }

    public String getStudentService5LinkTitle() {
        return studentService5LinkTitle;
    }

    public String getStudentService6() {
        return studentService6;
    }

    public String getStudentService6Link() {
        return studentService6Link;
    }

    public String getStudentService6LinkTitle() {
        return studentService6LinkTitle;
    }

    public String getStudentService7() {
        return studentService7;
    }

    public String getStudentService7Link() {
        return studentService7Link;
    }

    public String getStudentService7LinkTitle() {
        return studentService7LinkTitle;
    }

    public String getStudentService8() {
        return studentService8;
    }

    public String getStudentService8Link() {
        return studentService8Link;
    }

    public String getStudentService8LinkTitle() {
        return studentService8LinkTitle;
    }

    public String getStudentService9() {
        return studentService9;
    }

    public String getStudentService9Link() {
        return studentService9Link;
    }

    public String getStudentService9LinkTitle() {
        return studentService9LinkTitle;
    }

    /**
     * Returns the HTML block unchanged; no slot fields are merged into it.
     */
    public String getStudentServiceHtml() {
        return studentServiceHtml;
    }

    /**
     * Setters mirror the getters one to one and in the same name order; each overwrites a single
     * field with no validation, so null or empty values are accepted.
     */
    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    /**
     * Changing the id here touches no other field; the record holds no derived values that would
     * need recalculating.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStudentService1(String studentService1) {
        this.studentService1 = studentService1;
    }

    /**
     * As with the getters, the slot-10 setters come right after slot 1's text setter because of
     * name ordering.
     */
    public void setStudentService10(String studentService10) {
        this.studentService10 = studentService10;
    }

    public void setStudentService10Link(String studentService10Link) {
        this.studentService10Link = studentService10Link;
    }

    public void setStudentService10LinkTitle(String studentService10LinkTitle) {
        this.studentService10LinkTitle = studentService10LinkTitle;
    }

    public void setStudentService1Link(String studentService1Link) {
        this.studentService1Link = studentService1Link;
    }

    public void setStudentService1LinkTitle(String studentService1LinkTitle) {
        this.studentService1LinkTitle = studentService1LinkTitle;
    }

    public void setStudentService2(String studentService2) {
        this.studentService2 = studentService2;
    }

    public void setStudentService2Link(String studentService2Link) {
        this.studentService2Link = studentService2Link;
    }

    public void setStudentService2LinkTitle(String studentService2LinkTitle) {
        this.studentService2LinkTitle = studentService2LinkTitle;
    }

    public void setStudentService3(String studentService3) {
        this.studentService3 = studentService3;
    }

    public void setStudentService3Link(String studentService3Link) {
        this.studentService3Link = studentService3Link;
    }

    public void setStudentService3LinkTitle(String studentService3LinkTitle) {
        this.studentService3LinkTitle = studentService3LinkTitle;
    }

    public void setStudentService4(String studentService4) {
        this.studentService4 = studentService4;
    }

    public void setStudentService4Link(String studentService4Link) {
        this.studentService4Link = studentService4Link;
    }

    public void setStudentService4LinkTitle(String studentService4LinkTitle) {
        this.studentService4LinkTitle = studentService4LinkTitle;
    }

    public void setStudentService5(String studentService5) {
        this.studentService5 = studentService5;
    }

    public void setStudentService5Link(String studentService5Link) {
        this.studentService5Link = studentService5Link;
    }

    public void setStudentService5LinkTitle(String studentService5LinkTitle) {
        this.studentService5LinkTitle = studentService5LinkTitle;
    }

    public void setStudentService6(String studentService6) {
        this.studentService6 = studentService6;
    }

    public void setStudentService6Link(String studentService6Link) {
        this.studentService6Link = studentService6Link;
    }

    public void setStudentService6LinkTitle(String studentService6LinkTitle) {
        this.studentService6LinkTitle = studentService6LinkTitle;
    }

    public void setStudentService7(String studentService7) {
        this.studentService7 = studentService7;
    }

    public void setStudentService7Link(String studentService7Link) {
        this.studentService7Link = studentService7Link;
    }

    public void setStudentService7LinkTitle(String studentService7LinkTitle) {
        this.studentService7LinkTitle = studentService7LinkTitle;
    }

    public void setStudentService8(String studentService8) {
        this.studentService8 = studentService8;
    }

    public void setStudentService8Link(String studentService8Link) {
        this.studentService8Link = studentService8Link;
    }

    public void setStudentService8LinkTitle(String studentService8LinkTitle) {
        this.studentService8LinkTitle = studentService8LinkTitle;
    }

    public void setStudentService9(String studentService9) {
        this.studentService9 = studentService9;
    }

    public void setStudentService9Link(String studentService9Link) {
        this.studentService9Link = studentService9Link;
    }

    public void setStudentService9LinkTitle(String studentService9LinkTitle) {
        this.studentService9LinkTitle = studentService9LinkTitle;
    }

    /**
     * Sets only the HTML block; the thirty slot fields keep their values.
     */
    public void setStudentServiceHtml(String studentServiceHtml) {
        this.studentServiceHtml = studentServiceHtml;
    }
}
