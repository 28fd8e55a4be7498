// Stand-in for RongCloud IMLib (io.rong.imlib.model.MessageContent): base of every message type
// (app message types such as component.CustomizeMessage extend it).
package io.rong.imlib.model;

public abstract class MessageContent {
}
