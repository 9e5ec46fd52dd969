/*
 * Copies the label text and visibility from the product details activity's labelData JSON into its
 * fields and label view; any exception is caught and ignored.
 */
package garnevel.android.app.activities;

class UpdateLabelRunnable implements Runnable{
    final ProductDetailsActivity.ProductDetailsUpdater holder;

    UpdateLabelRunnable(ProductDetailsActivity.ProductDetailsUpdater holder){
        super();
        this.holder = holder;
    }

    @Override
    public void run() {
        // It calls setText on a view, so it has to run on the main thread.
        try{
            if(holder.owner.labelData!=null){
                // isNull is true for a missing key and for JSON null alike, so either case keeps
                // the current label text.
                if(!holder.owner.labelData.isNull("label")){
                    holder.owner.labelText = holder.owner.labelData.getString("label");
                    holder.owner.labelView.setText(holder.owner.labelText);
                }
                if(!holder.owner.labelData.isNull("visible")){
                    // The flag is stored before setLabelVisibility is called, so that method sees
                    // the new value.
                    holder.owner.labelVisible = holder.owner.labelData.getBoolean("visible");
                    holder.owner.setLabelVisibility(false);
                }
            }
        }
        catch(Exception e){

        }
    }
}
