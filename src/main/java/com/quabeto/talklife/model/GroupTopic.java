package com.quabeto.talklife.model;

import java.io.Serializable;

/**
 * A topic public groups are filed under (a group's topicId).
 */
public class GroupTopic implements Serializable {
  public int id;
  public String name;

  public GroupTopic(int id, String name) {
    this.id = id;
    this.name = name;
  }
}
