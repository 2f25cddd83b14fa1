/*
 * Represents one row of inbox search results, either a peer or a group, with a typeItem code that
 * drives both its section title and its sort position. sortDataByType orders a list by that code
 * through InboxSearchComparator, and getTitle turns the code into a header string.
 */
package com.quabeto.talklife.model;

import java.util.Collections;
import java.util.List;

public class InboxSearch {
	public String avatarUrl;
	public String name;
	public String conversationId;
	public String peerId;
	public int tag = 0;

	public int numMember;

	public boolean isGroup;

    public static final String CHAT_WITH_TITLE = "Chatting with";
    public static final String NOT_CHAT_WITH_TITLE = "Not chatting with";
	public static final String GROUP_TITLE = "Groups";

	public enum TYPE{
		CHAT_WITH,
		NOT_CHAT_WITH,
		GROUP,
		USER_WEB,
	}

	/**
	 * Defaults to -1, which getTitle maps to an empty title and which sorts ahead of codes 0 to 3.
	 */
	public int typeItem = -1;

    /**
     * smaller value, will come first
     * @param list data
     */
    public static void sortDataByType(List<InboxSearch> list){
        // Sorts the given list in place; Collections.sort is stable, so items with equal typeItem
        // keep their prior relative order.
        Collections.sort(list, new InboxSearchComparator());
    }

	public String getAvatarUrl() {
		return avatarUrl;
	}


	public String getName() {
		return name;
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getPeerId() {
		return peerId;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setPeerId(String peerId) {
		this.peerId = peerId;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getNumMember() {
		return numMember;
	}

	public String getNumMemberString() {
		// Pluralizes only above one: 1 gives "1 member", 3 gives "3 members", and 0 gives "0
		// member".
		return String.format("%s member%s", numMember, numMember>1?"s":"");
	}

	public void setNumMember(int numMember) {
		this.numMember = numMember;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean group) {
		isGroup = group;
	}

	public int getTypeItem() {
		return typeItem;
	}

	public void setTypeItem(int typeItem) {
		this.typeItem = typeItem;
	}

	public String getTitle() {
        switch (typeItem){
            case 0:
                return CHAT_WITH_TITLE;
            case 1:
                return NOT_CHAT_WITH_TITLE;
			case 2:
				return GROUP_TITLE;
			case 3:
            default:
                return "";
        }
	}
}
