// Stand-in for the trading platform's API: the message console.
package com.dalralix.api;

import java.io.PrintStream;

public interface IConsole {

    PrintStream getOut();

    PrintStream getErr();
}
