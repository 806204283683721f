/*
 * Binds a ConstraintLayout screen with a PDFView and a banner made of an inner ConstraintLayout, a
 * warning icon and a text. bind looks the four views up under the given root in the order banner,
 * icon, text, PDF view, and throws naming the first absent id. When all are found it returns a
 * binding whose root is the cast ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draderen.careworkerapp.R;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * A view binding class for a layout with a PDF view and a warning banner.
 */
public final class PdfBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout banner;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final PDFView pdfView;

  private PdfBannerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout banner,
      @NonNull ImageView warningIcon, @NonNull TextView bannerText, @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.banner = banner;
    this.warningIcon = warningIcon;
    this.bannerText = bannerText;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfBannerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The banner container is looked up before its icon and text, so a layout without any banner
    // views reports pdf_banner_constraint_layout.
    missingId: {
      id = R.id.pdf_banner_constraint_layout;
      ConstraintLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.pdf_banner_icon_warning;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.pdf_banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // The root and the banner are both ConstraintLayouts but are separate views: only the root
      // comes from the cast, and the banner comes from its own lookup.
      return new PdfBannerBinding((ConstraintLayout) rootView, banner, warningIcon, bannerText,
          pdfView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
