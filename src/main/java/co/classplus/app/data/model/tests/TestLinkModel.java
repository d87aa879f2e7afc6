package co.classplus.app.data.model.tests;

public class TestLinkModel {
    private String testLink;

    public TestLinkModel() {
    }

    public String getTestLink() {
        return testLink;
    }
}
