/*
 * Plain stand-in for the Easemob chat UI library (EaseUI): the parts this app uses, drawn with
 * plain Android views.
 */
package com.hyphenate.easeui.widget.chatrow;

/** Custom message rows; this stand-in draws every message as a text row. */
public interface EaseCustomChatRowProvider {
}
