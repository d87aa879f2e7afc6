/*
 * Holds a single test link string, null until provided; there are no setters.
 */
package co.classplus.app.data.model.testresults;

public class TestLinkModel {
    private String testLink;

    public TestLinkModel() {
    }

    public String getTestLink() {
        return testLink;
    }
}
