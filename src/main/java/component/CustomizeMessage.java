package component;

import io.rong.imlib.model.MessageContent;

/**
 * 自定义红包消息, 由 CustomizeMessageItemProvider 显示.
 */
public class CustomizeMessage extends MessageContent {
}
