package com.prilania.cysdk.circle;

import com.prilania.cysdk.collection.ViewNode;

import java.util.List;

/**
 * What CheckWidgetDataTask answers: the edit window for the element, or why it can't be defined.
 */
public interface ShowTargetWindow {

	void showEditWindowDialog(String eventType, List<ViewNode> viewNodes, String data);

	void checkFail(String data);
}
