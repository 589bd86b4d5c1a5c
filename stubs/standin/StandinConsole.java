// Stand-in for the trading platform's message console: standard output and error.
package standin;

import com.dalralix.api.IConsole;

import java.io.PrintStream;

public class StandinConsole implements IConsole {

    @Override
    public PrintStream getOut() {
        return System.out;
    }

    @Override
    public PrintStream getErr() {
        return System.err;
    }
}
