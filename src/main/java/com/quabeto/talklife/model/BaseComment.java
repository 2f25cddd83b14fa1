/*
 * Models a comment read from JSON, with author, content, counts, time, edit, like and moderation
 * flags. Client-only fields with no SerializedName sit alongside these: a hide flag, a highlight
 * colour and a linked SimpleUserDTO. Two checks look up the signed-in user through SessionManager
 * and so need a Context. isCanDelete allows admins or moderators, or the author. isHide hides
 * comments that are explicitly hidden and other people's shadow-banned ones, and judges authorship
 * through CreatedBy.isMe.
 */
package com.quabeto.talklife.model;

import android.content.Context;

import app.common.core.manager.SessionManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseComment implements Serializable {
  @SerializedName("CreatedBy")
  public CreatedBy mCreatedBy;
  @SerializedName("Id")
  public String id;
  @SerializedName("Content")
  public String content;

  @SerializedName("ReplyCount")
  public int replyCount;

  @SerializedName("TimePost")
  public String timePost;


  @SerializedName("IsEdited")
  public boolean isEdited = false;

  @SerializedName("TotalLike")
  public int totalLike = 0;

  @SerializedName("IsLiked")
  public boolean isLiked = false;

  @SerializedName("IsDeleted")
  public boolean isDeleted;

  @SerializedName("Question")
  public QuestionDTO questionDTO;

  @SerializedName("IsPinned")
  public boolean isPinned;

  @SerializedName("IsAnonymous")
  public boolean isAnonymous;

  /**
   * Read by isHide(Context), which hides a shadow-banned comment from everyone except its author.
   */
  @SerializedName("IsShadowBanning")
  public boolean isShadowBanning;

  @SerializedName("IsSuperHeart")
  public boolean isSuperHeart;

  /**
   * Client-side override checked first by isHide(Context); when true, the comment is hidden
   * regardless of authorship or shadow ban.
   */
  public boolean isHide;

  /**
   * theHawk and isFromTheHawk are set independently, and nothing here keeps the flag in step with
   * whether theHawk is null.
   */
  public SimpleUserDTO theHawk;

  public boolean isFromTheHawk;

  /**
   * Starts at -1 rather than Java's default 0; as a 32-bit ARGB int, -1 is 0xFFFFFFFF.
   */
  public int highlightColor = -1;

  public String getId() {
    return id;
  }

  public String getContent() {
    return content;
  }

  public int getReplyCount() {
    return replyCount;
  }

  public String getTimePost() {
    return timePost;
  }

  public boolean isEdited() {
    return isEdited;
  }

  public int getTotalLike() {
    return totalLike;
  }

  public boolean isLiked() {
    return isLiked;
  }

  public boolean isDeleted() {
    return isDeleted;
  }

  public CreatedBy getCreatedBy() {
    return mCreatedBy;
  }

  public QuestionDTO getQuestionDTO() {
    return questionDTO;
  }

  public String getQuestionId() {
    // Returns null when no question is attached instead of throwing.
    return questionDTO != null ? questionDTO.getId() : null;
  }

  public boolean isPinned() {
    return isPinned;
  }

  public boolean isAnonymous() {
    return isAnonymous;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreatedBy(CreatedBy createdBy) {
    mCreatedBy = createdBy;
  }

  public void setReplyCount(int replyCount) {
    this.replyCount = replyCount;
  }

  public void setTimePost(String timePost) {
    this.timePost = timePost;
  }

  public void setEdited(boolean isEdited) {
    this.isEdited = isEdited;
  }

  public void setTotalLike(int totalLike) {
    this.totalLike = totalLike;
  }

  public void setLiked(boolean isLiked) {
    this.isLiked = isLiked;
  }

  public void setDeleted(boolean isDeleted) {
    this.isDeleted = isDeleted;
  }

  public void setQuestionDTO(QuestionDTO questionDTO) {
    this.questionDTO = questionDTO;
  }

  public void setPinned(boolean pinned) {
    isPinned = pinned;
  }

  public void setIsAnonymous(boolean isAnonymous) {
    this.isAnonymous = isAnonymous;
  }

  public int getHighlightColor() {
    return highlightColor;
  }

  public void setHighlightColor(int highlightColor) {
    this.highlightColor = highlightColor;
  }

  public boolean isShadowBanning() {
    return isShadowBanning;
  }

  public void setShadowBanning(boolean shadowBanning) {
    isShadowBanning = shadowBanning;
  }

  public void setHide(boolean hide) {
    isHide = hide;
  }

  public boolean isCanDelete(Context context) {
    // With no signed-in user, deletion is never allowed, not even for the comment's author.
    Users user = SessionManager.getInstance(context).getCurrentUser();
    if (user == null) return false;
    // Admins and moderators may delete any comment. Others may delete only comments whose creator
    // isMe reports as themselves, so a comment with no creator is deletable only by admins or
    // moderators.
    if (user.isAdminOrModerator())
      return true;
    else
      return mCreatedBy != null && mCreatedBy.isMe(context);
  }

  /**
   * Hidden when explicitly hidden, or when shadow-banned and not created by the current user.
   */
  public boolean isHide(Context context) {
    // An explicit hide wins over authorship, so even the author's own comment is hidden when this
    // flag is set.
    if (isHide) return true;

    // An author always sees their own shadow-banned comment; one without a creator is nobody's own.
    if (getCreatedBy() != null && getCreatedBy().isMe(context)) return false;

    // Reached only for comments not by the current user. For example, isShadowBanning true with
    // isHide false returns true, and both false returns false.
    return isShadowBanning;
  }

  public boolean isFromTheHawk() {
    return isFromTheHawk;
  }

  public void setFromTheHawk(boolean fromTheHawk) {
    isFromTheHawk = fromTheHawk;
  }

  public SimpleUserDTO getTheHawk() {
    return theHawk;
  }

  public void setTheHawk(SimpleUserDTO theHawk) {
    this.theHawk = theHawk;
  }

  public boolean isSuperHeart() {
    return isSuperHeart;
  }

  public void setSuperHeart(boolean superHeart) {
    isSuperHeart = superHeart;
  }
}
