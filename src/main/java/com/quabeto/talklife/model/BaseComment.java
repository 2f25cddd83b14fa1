package com.quabeto.talklife.model;

import android.content.Context;

import app.common.core.manager.SessionManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a comment also writes its CreatedBy, QuestionDTO and SimpleUserDTO fields,
 * so those types must be Serializable whenever they are non-null.
 */
public class BaseComment implements Serializable {
  @SerializedName("CreatedBy")
  public CreatedBy mCreatedBy;
  @SerializedName("Id")
  public String m_sId;
  @SerializedName("Content")
  public String m_sContent;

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

  @SerializedName("IsShadowBanning")
  public boolean isShadowBanning;

  @SerializedName("IsSuperHeart")
  public boolean isSuperHeart;

  public boolean isHide;

  public SimpleUserDTO theHawk;

  public boolean isFromTheHawk;

  public int highlightColor = -1;

  public String getId() {
    return m_sId;
  }

  public String getContent() {
    return m_sContent;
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

  /**
   * Null when no question is attached.
   */
  public String getQuestionId() {
    return questionDTO != null ? questionDTO.getId() : null;
  }

  public boolean isPinned() {
    return isPinned;
  }

  public boolean isAnonymous() {
    return isAnonymous;
  }

  public void setId(String m_sId) {
    this.m_sId = m_sId;
  }

  public void setContent(String m_sContent) {
    this.m_sContent = m_sContent;
  }

  public void setCreatedBy(CreatedBy _CreatedBy) {
    mCreatedBy = _CreatedBy;
  }

  public void setReplyCount(int _ReplyCount) {
    this.replyCount = _ReplyCount;
  }

  public void setTimePost(String _TimePost) {
    this.timePost = _TimePost;
  }

  public void setEdited(boolean isEdited) {
    this.isEdited = isEdited;
  }

  public void setTotalLike(int _TotalLike) {
    this.totalLike = _TotalLike;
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

  public void setHighlightColor(int _HighlightColor) {
    highlightColor = _HighlightColor;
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

  /**
   * Without a session user the answer is false. Admins and moderators may delete any comment;
   * anyone else may delete only a comment they created, and a null creator gives false.
   */
  public boolean isCanDelete(Context _Context) {
    Users _User = SessionManager.getInstance(_Context).getCurrentUser();
    if (_User == null) return false;
    if (_User.isAdminOrModerator())
      return true;
    else
      return mCreatedBy != null && mCreatedBy.isMe(_Context);
  }

  /**
   * Hidden when explicitly hidden, or when shadow-banned and not created by the current user.
   */
  public boolean isHide(Context _Context) {
    if (isHide) return true;

    // An author always sees their own shadow-banned comment; one without a creator is nobody's own.
    if (getCreatedBy() != null && getCreatedBy().isMe(_Context)) return false;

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
