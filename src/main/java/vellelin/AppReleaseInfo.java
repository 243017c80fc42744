/*
 * Supplies fixed release metadata for the application: each getter of the ReleaseInfo base is
 * overridden to return a private static field set at class load. The main method hands this class
 * to a JReleaseInfoViewer, which shows the data in one of two forms.
 */
package vellelin;

import com.spirit.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {

    /**
     * The constructor takes milliseconds since the Unix epoch, and getBuildDate returns this one
     * shared Date instance.
     */
    private static Date buildDate = new Date(1523564453438L);
    @Override
    public Date getBuildDate()                      { return buildDate; }

    private static String project = "VelleLin";
    @Override
    public String getProject()                      { return project; }

    private static String buildTimeStamp = "20180412-2220";
    @Override
    public String getBuildTimeStamp()               { return buildTimeStamp; }

    private static String copyright = "Example Company GmbH.";
    @Override
    public String getCopyright()                    { return copyright; }

    private static String mail = "office@example-company.example";
    @Override
    public String getMail()                         { return mail; }

    private static String version = "TS-3.3.0-SNAPSHOT";
    @Override
    public String getVersion()                      { return version; }

    private static String buildRevision = "0";
    @Override
    public String getBuildRevision()                { return buildRevision; }

    private static String company = "Example Company GmbH.";
    @Override
    public String getCompany()                      { return company; }

    private static String buildHost = "jenkins 10.10.8.68";
    @Override
    public String getBuildHost()                    { return buildHost; }

    private static String buildNumber = "501";
    @Override
    public String getBuildNumber()                  { return buildNumber; }

    private static String home = "http://www.example-company.example";
    @Override
    public String getHome()                         { return home; }


    /**
     * Main method handling command line arguments.
     */
    public static void main (String[] args) throws Exception {
        // The length test runs first, so args[0] is never read on an empty array. Only an exact,
        // case-sensitive "-t" as the first argument selects the text branch, and later arguments
        // are ignored.
        if (args.length == 0 || !args[0].equals("-t")) {
            // The viewer is given the class, not an instance.
            JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
            view.showInfo();
        }
        else {
            JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
            // Reached only with "-t" as the first argument.
            view.showText();
        }
    }

}
