/*
 * Lets the user pick a province, city and county from a nested region list through three
 * NumberPicker wheels in a bottom dialog. Three indexes hold the selection. The city and county
 * names are always derived from the current province and city indexes, so whenever an upper index
 * changes, the lower wheels are refilled and their indexes reset. The dialog is built lazily on
 * the first show and reused afterwards, and setSelectedItem may come before or after that. On
 * confirm the dialog closes and the listener gets the entities under the indexes.
 */
package com.calnotec.basics.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.calnotec.bangkepin.R;
import com.calnotec.basics.bean.CityEntity;
import com.calnotec.basics.bean.CountyEntity;
import com.calnotec.basics.bean.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with three wheels, province, city and county, taken from the server's region
 * tree. The list given at construction is read again on every {@link #show()}, so provinces added
 * to it later appear too.
 */
public class AddressPicker {

    private final Activity activity;
    private final List<ProvinceEntity> provinces;
    private Dialog dialog;
    private NumberPicker npProvince;
    private NumberPicker npCity;
    private NumberPicker npCounty;
    /**
     * These index into provinces, the current province's child list and the current city's child
     * list. They may point past the end, which province(), city() and county() turn into null.
     */
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private OnAddressPickListener onAddressPickListener;

    /**
     * provinces may be null; every lookup checks for that, and the wheels then show one blank
     * entry.
     */
    public AddressPicker(Activity activity, ArrayList<ProvinceEntity> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    /**
     * Preselects the wheels by name. A name that is not found selects the first entry of its
     * level.
     */
    public void setSelectedItem(String province, String city, String county) {
        // Each level is looked up among the children of the level above, so the order matters.
        provinceIndex = Math.max(0, indexOf(provinceNames(), province));
        // indexOf also gives -1 for a null name, which Math.max turns into 0.
        cityIndex = Math.max(0, indexOf(cityNames(), city));
        countyIndex = Math.max(0, indexOf(countyNames(), county));
        // Before the first show the wheels do not exist yet; show() fills them from these indexes
        // later.
        if (dialog != null) {
            fillAll();
        }
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        // Refilled on every show, so the wheels follow the current list contents and any index
        // that has fallen out of range is reset.
        fillAll();
        dialog.show();
    }

    /**
     * The layout popup_address_picker must contain np_province, np_city, np_county, tv_cancel and
     * tv_confirm; a missing id gives a null view and a NullPointerException below.
     */
    private void build() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_address_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        npProvince = dialog.findViewById(R.id.np_province);
        npCity = dialog.findViewById(R.id.np_city);
        npCounty = dialog.findViewById(R.id.np_county);
        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province invalidates the city and county, so both reset to the first entry
                // and their wheels are refilled from the new province's children.
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                fill(npCity, cityNames(), cityIndex);
                fill(npCounty, countyNames(), countyIndex);
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the county depends on the city, so the province wheel is left alone.
                cityIndex = newVal;
                countyIndex = 0;
                fill(npCounty, countyNames(), countyIndex);
            }
        });
        npCounty.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; the indexes keep the wheel positions for the next show.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entities are read from the indexes, which the change listeners keep in step
                // with the wheels.
                dialog.dismiss();
                if (onAddressPickListener != null) {
                    onAddressPickListener.onAddressPicked(province(), city(), county());
                }
            }
        });
    }

    private void fillAll() {
        // Checked from the top down, because fixing the province index changes which cities exist.
        // For example, provinceIndex 5 with only 3 provinces becomes 0, and cityIndex is then
        // compared with the first province's city count.
        if (provinceIndex >= provinceNames().size()) {
            provinceIndex = 0;
        }
        fill(npProvince, provinceNames(), provinceIndex);
        if (cityIndex >= cityNames().size()) {
            cityIndex = 0;
        }
        fill(npCity, cityNames(), cityIndex);
        if (countyIndex >= countyNames().size()) {
            countyIndex = 0;
        }
        fill(npCounty, countyNames(), countyIndex);
    }

    /**
     * An empty level shows one blank entry and picks nothing.
     */
    private static void fill(NumberPicker picker, List<String> names, int index) {
        // The displayed values are cleared first: the picker rejects a range larger than them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The index field is left as it is; with an empty child list the matching getter returns
        // null.
        if (names.isEmpty()) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            picker.setValue(0);
        } else {
            picker.setMaxValue(names.size() - 1);
            picker.setDisplayedValues(names.toArray(new String[0]));
            // index must lie in 0..size-1; fillAll resets out-of-range indexes first, and the
            // listeners pass 0.
            picker.setValue(index);
        }
        // The wheels stop at the ends instead of wrapping from the last entry to the first.
        picker.setWrapSelectorWheel(false);
    }

    private ProvinceEntity province() {
        // Bounds-checked rather than trusted, since the list can shrink after the index was set.
        return provinces != null && provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
    }

    private CityEntity city() {
        ProvinceEntity province = province();
        List<CityEntity> cities = province == null ? null : province.getChild();
        return cities != null && cityIndex < cities.size() ? cities.get(cityIndex) : null;
    }

    private CountyEntity county() {
        CityEntity city = city();
        List<CountyEntity> counties = city == null ? null : city.getChild();
        return counties != null && countyIndex < counties.size() ? counties.get(countyIndex) : null;
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        if (provinces != null) {
            for (ProvinceEntity entity : provinces) {
                // A null name becomes "", so the displayed values never hold null and positions
                // still match the list.
                names.add(entity.getName() == null ? "" : entity.getName());
            }
        }
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        ProvinceEntity province = province();
        if (province != null && province.getChild() != null) {
            for (CityEntity entity : province.getChild()) {
                names.add(entity.getName() == null ? "" : entity.getName());
            }
        }
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        CityEntity city = city();
        if (city != null && city.getChild() != null) {
            for (CountyEntity entity : city.getChild()) {
                names.add(entity.getName() == null ? "" : entity.getName());
            }
        }
        return names;
    }

    private static int indexOf(List<String> names, String name) {
        // Matches the exact name with equals; among duplicates the first one wins.
        return name == null ? -1 : names.indexOf(name);
    }

    /**
     * Called on confirm with the entries under the wheels; a level without entries gives null.
     */
    public interface OnAddressPickListener {
        void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
    }
}
