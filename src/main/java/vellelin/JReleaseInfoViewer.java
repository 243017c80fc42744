/*
 * Instantiates a ReleaseInfo subclass once and formats its getters as eleven labelled lines. The
 * lines are shown either on standard output or in a modal Swing dialog.
 */
package vellelin;

import com.spirit.releaseinfo.ReleaseInfo;

import javax.swing.JOptionPane;

/**
 * Shows the values of a ReleaseInfo class, as text on standard output or in a dialog.
 */
public class JReleaseInfoViewer {

    private final ReleaseInfo info;

    public JReleaseInfoViewer(Class<? extends ReleaseInfo> infoClass) throws Exception {
        // Requires a no-argument constructor, and reflection failures propagate as the declared
        // Exception.
        info = infoClass.getDeclaredConstructor().newInstance();
    }

    /**
     * One labelled line per value; both showText and showInfo show these.
     */
    private String[] lines() {
        return new String[] {
            "Project: " + info.getProject(),
            "Version: " + info.getVersion(),
            "Build date: " + info.getBuildDate(),
            "Build timestamp: " + info.getBuildTimeStamp(),
            "Build number: " + info.getBuildNumber(),
            "Build revision: " + info.getBuildRevision(),
            "Build host: " + info.getBuildHost(),
            "Company: " + info.getCompany(),
            "Copyright: " + info.getCopyright(),
            "Mail: " + info.getMail(),
            "Home: " + info.getHome(),
        };
    }

    public void showText() {
        for (String line : lines()) {
            System.out.println(line);
        }
    }

    /**
     * Blocks until the user closes the dialog.
     */
    public void showInfo() {
        // A null parent centers the dialog on the screen. The title is the project and version,
        // and the body is the same lines as showText joined by newlines.
        JOptionPane.showMessageDialog(null, String.join("\n", lines()),
                info.getProject() + " " + info.getVersion(), JOptionPane.INFORMATION_MESSAGE);
    }
}
