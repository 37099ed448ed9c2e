/*
 * Carries no data; its type alone serves as the message.
 */
package garnorex.coolermaster.cpucooler.phonecooler.event;

public class MessageCenterEvent {
    // Empty
}
