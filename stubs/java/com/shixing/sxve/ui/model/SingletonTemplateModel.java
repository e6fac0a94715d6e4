// Stand-in for the SXVE template UI (com.shixing.sxve.ui.model.SingletonTemplateModel): holds the
// template model being edited, shared between screens.
package com.shixing.sxve.ui.model;

public class SingletonTemplateModel {
    private static final SingletonTemplateModel INSTANCE = new SingletonTemplateModel();
    private volatile TemplateModel model;

    private SingletonTemplateModel() {
    }

    public static SingletonTemplateModel getInstance() {
        return INSTANCE;
    }

    public TemplateModel getModel() {
        return model;
    }

    public void setModel(TemplateModel model) {
        this.model = model;
    }
}
