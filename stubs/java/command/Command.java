// Stand-in for the command type of the Bluetooth module maker's SDK (outside code not served by
// Maven Central): a plain stand-in; the app names it in a signature and reads nothing from it.
package command;

public class Command {
}
