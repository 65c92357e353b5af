/*
 * Parses "-key=value" arguments into type, host IP and port; arguments without "=" or with other
 * keys are skipped, and a later duplicate overrides an earlier one.
 */
package com.Calmelio;

public class ArgParser {

    public String type;
    public String ip;
    public int port;

    public ArgParser(String[] args) {
        for (int i = 0; i < args.length; i++) {
            // The whole argument is lowercased, so values lose their case too; "-hostPort=1752"
            // sets port to 1752.
            String param = args[i].toLowerCase();
            if (param.contains("=")) {
                if (param.substring(0, param.indexOf("=")).equalsIgnoreCase("-type")) {
                    this.type = param.substring(param.indexOf("=") + 1);
                } else if (param.substring(0, param.indexOf("=")).equalsIgnoreCase("-hostip")) {
                    this.ip = param.substring(param.indexOf("=") + 1);
                } else if (param.substring(0, param.indexOf("=")).equalsIgnoreCase("-hostport")) {
                    this.port = Integer.parseInt(param.substring(param.indexOf("=") + 1));
                }
            }
        }
    }
}
