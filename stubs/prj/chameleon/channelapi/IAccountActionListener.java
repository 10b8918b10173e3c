/* Stand-in for the channel framework's account listener; the plug-in only hands it on. */
package prj.chameleon.channelapi;

public interface IAccountActionListener {
}
