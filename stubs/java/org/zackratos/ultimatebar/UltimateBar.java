// Stand-in for UltimateBar (org.zackratos.ultimatebar): the status/navigation bar helper, which the
// app only declares as a field type and never builds or calls.
package org.zackratos.ultimatebar;

public class UltimateBar {
}
