/*
 * Shows a unit converter screen: one spinner picks a quantity such as length or mass, a second
 * spinner is refilled with that quantity's units, and a button converts the typed number into
 * every unit of that quantity at once. The two spinner positions are kept in unitIndex and
 * fromIndex, which convert() reads to choose one convert method and the source row within it. Each
 * convert method first turns the input into one base unit held in cr, then multiplies cr by a
 * fixed factor for each output unit and stores "label:_number" strings in the shared results list.
 * ResultAdapter reads that list, splits each entry back into label and number, and formats the
 * number for the list rows. refreshList() must follow every change to results so the list redraws.
 */
package com.ixtebex.voicecalculatorfree.uc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * All views are looked up in onViewCreated, so the view fields hold null until that callback has
 * run.
 */
public class UnitConverterFragment extends Fragment {
    Context context;
    AppCompatSpinner fromSpinner;
    AppCompatSpinner unitSpinner;
    Button convertButton;
    Button resetButton;
    EditText valueInput;
    ListView resultList;
    ResultAdapter resultAdapter;
    /**
     * Backing list for ResultAdapter. Each convert method clears it and refills it in a fixed
     * output order, and the reset button empties it. Entries look like "Grams:_0.2", with label
     * and number joined by separator.
     */
    ArrayList<String> results = new ArrayList<>();

    /**
     * Position chosen in unitSpinner. It picks both the menu in populateFromSpinner and the
     * convert method in convert(), so the two if-chains must keep the same numbering from 0 to 10.
     */
    int unitIndex = 0;
    /**
     * Position chosen in fromSpinner. It is passed to the convert method as its source row, which
     * selects the factor that turns the input into that method's base unit.
     */
    int fromIndex = 0;
    /**
     * Joins label and number in each result and is split on again in getView. String.split reads
     * it as a regular expression, where an underscore has no special meaning. Labels must not
     * contain it, or the number would land in the wrong array slot.
     */
    String separator = "_";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the spinner adapter and inflating list rows. onAttach runs before
        // onCreateView and onViewCreated, so it is set by the time those use it.
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unit_converter, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        unitSpinner = v.findViewById(R.id.spinnerUnitToConvert);
        fromSpinner = v.findViewById(R.id.spinnerConvertFrom);
        convertButton = v.findViewById(R.id.button_convert);
        resetButton = v.findViewById(R.id.btnReset);
        valueInput = v.findViewById(R.id.editTextNoOfUnits);
        resultList = v.findViewById(R.id.listView);

        // Created before any results exist. It reads the outer results list directly, so later
        // changes only need notifyDataSetChanged rather than a new adapter.
        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);

        // Registered before the selection is set, so the selection callback, which also fires for
        // the spinner's first selection, fills fromSpinner with the matching units. Until it
        // fires, fromSpinner has no adapter.
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                unitIndex = position;
                // Swaps in the unit list for the new quantity. fromIndex keeps its old value until
                // fromSpinner reports its own selection.
                populateFromSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Requests the first quantity. Together with the listener above, this makes the screen
        // start on unitIndex 0 and the first unit menu.
        unitSpinner.setSelection(0);

        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                // Empty input, or text that is no number such as a lone "." or "-", only puts an
                // error on the field. Nothing is converted, and the previous results stay listed.
                if(TextUtils.isEmpty(valueInput.getText().toString())){
                    valueInput.setError("No. of Units cannot be empty");
                }
                else {
                    // Double.parseDouble inside convert() throws before any convert method runs,
                    // so results is never cleared when the number is bad.
                    try {
                        convert();
                    } catch (NumberFormatException e) {
                        valueInput.setError("No. of Units must be a number");
                    }
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text and the results. Both spinner positions, and with them
                // unitIndex and fromIndex, stay as chosen.
                valueInput.setText("");
                results.clear();
                refreshList();
            }
        });
    }



    /**
     * Parses the whole field with Double.parseDouble, which also accepts forms such as "1e3" and
     * ignores surrounding spaces, then dispatches on unitIndex. Each branch passes fromIndex as
     * the source row. A unitIndex outside 0 to 10 matches no branch and leaves results untouched.
     */
    protected void convert() {
        double inputValue = Double.parseDouble(valueInput.getText().toString());
        // The order of this chain fixes the numbering it shares with populateFromSpinner: 0 goes
        // to convertAngle and uc_angle_menu, and 10 goes to convertMass and uc_weight_menu.
        if(unitIndex == 0){
            convertAngle(fromIndex, inputValue);
        }
        else if(unitIndex == 1){
            convertArea(fromIndex, inputValue);
        }
        else if(unitIndex == 2){
            convertEnergy(fromIndex, inputValue);
        }
        else if(unitIndex == 3){
            convertLength(fromIndex, inputValue);
        }
        else if(unitIndex == 4){
            convertPower(fromIndex, inputValue);
        }
        else if(unitIndex == 5){
            convertPressure(fromIndex, inputValue);
        }
        else if(unitIndex == 6){
            convertTemperature(fromIndex, inputValue);
        }
        else if(unitIndex == 7){
            convertTime(fromIndex, inputValue);
        }
        else if(unitIndex == 8){
            convertSpeed(fromIndex, inputValue);
        }
        else if(unitIndex == 9){
            convertVolume(fromIndex, inputValue);
        }
        else if(unitIndex == 10){
            convertMass(fromIndex, inputValue);
        }
    }


    /**
     * Picks the string-array resource of unit names for unitIndex and installs it in fromSpinner.
     * The row order of each array must therefore match the source-row branches of the matching
     * convert method. menuResource stays 0 when unitIndex lies outside 0 to 10, and 0 is not a
     * resource id getStringArray can load, so unitIndex must stay in that range.
     */
    private void populateFromSpinner() {
        int menuResource = 0;

        if(unitIndex == 0){
            menuResource = R.array.uc_angle_menu;
        }
        else if(unitIndex == 1){
            menuResource = R.array.uc_area_menu;
        }
        else if(unitIndex == 2){
            menuResource = R.array.uc_energy_menu;
        }
        else if(unitIndex == 3){
            menuResource = R.array.uc_length_menu;
        }
        else if(unitIndex == 4){
            menuResource = R.array.uc_power_menu;
        }
        else if(unitIndex == 5){
            menuResource = R.array.uc_pressure_menu;
        }
        else if(unitIndex == 6){
            menuResource = R.array.uc_temperature_menu;
        }
        else if(unitIndex == 7){
            menuResource = R.array.uc_time_menu;
        }
        else if(unitIndex == 8){
            menuResource = R.array.uc_velocity_menu;
        }
        else if(unitIndex == 9){
            menuResource = R.array.uc_volume_menu;
        }
        else if(unitIndex == 10){
            menuResource = R.array.uc_weight_menu;
        }

        // A new adapter is built on each call, which puts fromSpinner back on its first row.
        // Changing the quantity therefore restarts the source unit at row 0.
        ArrayAdapter<String> fromArrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(menuResource));
        fromSpinner.setAdapter(fromArrayAdapter);
        // Set again on every call, and the new listener replaces the old one. A selection only
        // records the position; nothing is converted until the button is pressed.
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                fromIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Must follow every change to results: the adapter holds no copy, and notifyDataSetChanged
     * makes the ListView call getCount and getView again on the new contents.
     */
    private void refreshList() {
        Log.d("V",results.toString());
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Adapts the outer results list to the rows of resultList. As an inner class it reads results,
     * context and separator from the fragment instance.
     */
    public class ResultAdapter extends BaseAdapter {
        /**
         * Hold the views of the row being built. They are looked up again on every getView call,
         * so their values between calls carry no meaning.
         */
        TextView itemText;
        TextView resultText;

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the result string, so a caller that wants the text must
            // read results itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Reuses the recycled row view when the ListView supplies one, and inflates a new row
            // only when v is null.
            if(v==null)
                v = LayoutInflater.from(context).inflate(R.layout.uc_listview_item,parent,false);

            String resultString = results.get(position);
            // For an entry such as "Grams:_0.2" this gives {"Grams:", "0.2"}; the colon stays on
            // the label.
            String[] array = resultString.split(separator);

            itemText = v.findViewById(R.id.textview_list_item_text);
            itemText.setText(array[0]);

            resultText = v.findViewById(R.id.textview_list_item_result);
            // Any exception from parsing array[1], or from array[1] being absent, is caught and
            // printed, so one bad entry does not stop the list from drawing.
            try {
                double value = Double.parseDouble(array[1]);
                // Whole numbers are shown without a decimal part. For example, 101325.0 passes the
                // floor test and is cast to long, showing "101325".
                if(Math.floor(value)==value) {
                    Log.d("V","Is Integer");
                    resultText.setText(String.valueOf((long) value));
                }
                else {
                    Log.d("V","Not Integer");
                    // Other values are rounded half up to two decimals: 17.5842642 shows as
                    // "17.58", 0.0070547923899161 as "0.01", and any positive value below 0.005 as
                    // "0.00". BigDecimal.valueOf goes through Double.toString, so the rounding
                    // works on the digits String.valueOf would print.
                    BigDecimal bd = BigDecimal.valueOf(value);
                    bd = bd.setScale(2, RoundingMode.HALF_UP);
                    resultText.setText(bd.toString());

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return v;
        }
    }



    /*
        All the methods below perform the converstion based on the index of unit to convert and number of units
     */

    private void convertMass(int i, double val) {
        // Converts mass by first turning the input into carats: each source row multiplies val by
        // that row's carats-per-unit factor, so row 4 with 2 units gives cr = 10. Every output
        // then scales cr, giving 0.2 × 10 = 2 grams and 200 × 10 = 2000 milligrams for that input.
        // results is cleared first so the list holds only this conversion's rows, in the order
        // they are added below.
        results.clear();
        // Starts at 0.0, so a source row that matches no branch makes every output 0. The same
        // holds in each convert method below.
        double cr = 0.0;
        if (i == 0) {
            cr = val;
        }
        else if (i == 1) {
            cr = 0.05 * val;
        }
        else if (i == 2) {
            cr = 0.5 * val;
        }
        else if (i == 3) {
            cr = 50.0 * val;
        }
        else if (i == 4) {
            cr = 5.0 * val;
        }
        else if (i == 5) {
            cr = 500.0 * val;
        }
        else if (i == 6) {
            cr = 5000.0 * val;
        }
        else if (i == 7) {
            cr = 5080234.544 * val;
        }
        else if (i == 8) {
            cr = 0.005 * val;
        }
        else if (i == 9) {
            cr = 141.7476156250 * val;
        }
        else if (i == 10) {
            cr = 2267.96185 * val;
        }
        else if (i == 11) {
            cr = 4535923.70000000 * val;
        }
        else if (i == 12) {
            cr = 31751.4659 * val;
        }
        else if (i == 13) {
            cr = 5 * Math.pow(10, 6) * val;
        }

        Log.d("V","Converted Value:" + cr);


        //carats
        double value = cr;
        // Carats is the base unit, so this row repeats cr unchanged.
        String temp = "Carats:" + separator + String.valueOf(value);
        results.add(temp);

        //centigram
        value = 20.0 * cr;
        temp = "Centigrams:" + separator + String.valueOf(value);
        results.add(temp);

        //decigram
        value = 2.0 * cr;
        temp = "Decigrams:" + separator + String.valueOf(value);
        results.add(temp);

        //decagram
        value = 0.02 * cr;
        temp = "Decagrams:" + separator + String.valueOf(value);
        results.add(temp);

        //grams
        value = 0.2 * cr;
        temp = "Grams:" + separator + String.valueOf(value);
        results.add(temp);

        //hectogram
        value = 0.002 * cr;
        temp = "Hectogram:" + separator + String.valueOf(value);
        results.add(temp);

        //kilogram
        value = 0.0002 * cr;
        temp = "Kilogram:" + separator + String.valueOf(value);
        results.add(temp);

        //long tons
        value = 1.968413055222121 * Math.pow(10, -7) * cr;
        temp = "LongTons:" + separator + String.valueOf(value);
        results.add(temp);

        //milligrams
        value = 200.0 * cr;
        temp = "Milligrams:" + separator + String.valueOf(value);
        results.add(temp);

        //ounces
        value = 0.0070547923899161 * cr;
        temp = "Ounces:" + separator + String.valueOf(value);
        results.add(temp);

        //pounds
        value = 4.409245243697552 * Math.pow(10, -4) * cr;
        temp = "Pounds:" + separator + String.valueOf(value);
        results.add(temp);

        //short tons
        value = 2.204622621848776 * Math.pow(10, -7) * cr;
        temp = "ShortTons:" + separator + String.valueOf(value);
        results.add(temp);

        //stones
        value = 3.149460888355394 * Math.pow(10, -5) * cr;
        temp = "Stones:" + separator + String.valueOf(value);
        results.add(temp);

        //tonnes
        value = 2e-07 * cr;
        temp = "Tonnes:" + separator + String.valueOf(value);
        results.add(temp);

        Log.d("V",results.toString());
        refreshList();
    }


    /**
     * Converts volume through cubic centimetres, and each source row's factor gives cubic
     * centimetres per unit. For example, row 9 multiplies by 1000, so 2 units give cr = 2000, and
     * Liters is 0.001 × 2000 = 2. The first output row therefore repeats cr.
     */
    private void convertVolume(int i, double val) {
        results.clear();
        double cr = 0.0;
        if (i == 0) {
            cr = val;
        }
        else if (i == 1) {
            cr = 28316.846592 * val;
        }
        else if (i == 2) {
            cr = 16.387064 * val;
        }
        else if (i == 3) {
            cr = 1000000.00000000 * val;
        }
        else if (i == 4) {
            cr = 764554.857984 * val;
        }
        else if (i == 5){
            cr = 28.4130625 * val;
        }
        else if (i == 6){
            cr = 29.5735295625 * val;
        }
        else if (i == 7){
            cr = 4546.09 * val;
        }
        else if (i == 8){
            cr = 3785.411784 * val;
        }
        else if (i == 9){
            cr = 1000 * val;
        }
        else if (i == 10) {
            cr = 568.26125 * val;
        }
        else if (i == 11) {
            cr = 473.176473 * val;
        }
        else if (i == 12) {
            cr = 1136.5225 * val;
        }
        else if (i == 13) {
            cr = 946.352946 * val;
        }

        Log.d("V","Converted Value: " + cr);


        //cub cm
        double value = cr;
        String temp = "Cub.Cm:" + separator + String.valueOf(value);
        results.add(temp);

        //cub ft
        value = 3.531466672148859 * Math.pow(10, -5) * cr;
        temp = "Cub.ft:" + separator + String.valueOf(value);
        results.add(temp);

        //cub in
        value = 0.0610237440947323 * cr;
        temp = "Cub.In:" + separator + String.valueOf(value);
        results.add(temp);

        //cub mt
        value =  0.000001 * cr;
        temp = "Cub.mt:" + separator + String.valueOf(value);
        results.add(temp);

        //cub ya
        value = 1.307950619314392 * Math.pow(10, -6) * cr;
        temp = "Cub.Ya:" + separator + String.valueOf(value);
        results.add(temp);

        //fluid ounces uk
        value = 0.035195079727854 * cr;
        temp = "Fluid Ounces (UK):" + separator + String.valueOf(value);
        results.add(temp);

        //fluid ounces us
        value = 0.033814022701843 * cr;
        temp = "Fluid Ounces (US):" + separator + String.valueOf(value);
        results.add(temp);

        //gallons uk
        value = 2.199692482990878 * Math.pow(10, -4) * cr;
        temp = "Gallons (UK):" + separator + String.valueOf(value);
        results.add(temp);

        //gallons us
        value =  2.641720523581484 * Math.pow(10, -4) * cr;
        temp = "Gallons (US):" + separator + String.valueOf(value);
        results.add(temp);

        //liters
        value =  0.001 * cr;
        temp = "Liters:" + separator + String.valueOf(value);
        results.add(temp);

        //pints uk
        value =  0.0017597539863927 * cr;
        temp = "Pints (UK):" + separator + String.valueOf(value);
        results.add(temp);

        //pints us
        value = 0.0021133764188652 * cr;
        temp = "Pints (US):" + separator + String.valueOf(value);
        results.add(temp);

        //quarts uk
        value = 8.798769931963513 * Math.pow(10, -4) * cr;
        temp = "Quarts (UK):" + separator + String.valueOf(value);
        results.add(temp);

        //quarts us
        value = 0.0010566882094326 * cr;
        temp = "Quarts (US):" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts speed through centimetres per second. Row 5 multiplies by 100, so 3 units give cr =
     * 300, which lists 3 as Mt/Sec (0.01 × 300) and about 10.8 as Km/Hr (0.036 × 300). Row 0
     * passes the input through, so its unit matches the first listed output.
     */
    private void convertSpeed(int i, double val) {
        results.clear();
        double cr = 0.0;
        if (i == 0) {
            cr = val;
        }
        else if (i == 1) {
            cr = val * 30.48;
        }
        else if (i == 2) {
            cr = val * 27.77777778;
        }
        else if (i == 3) {
            cr = val * 51.4444444;
        }
        else if (i == 4) {
            cr = val * (343 * Math.pow(10, 2));
        }
        else if (i == 5) {
            cr = val * 100;
        }
        else if (i == 6) {
            cr = val * 44.704;
        }

        System.out.println(cr);


        //cm per second
        double value = cr;
        String temp = "Cm/Sec:" + separator + String.valueOf(value);
        results.add(temp);

        //feet per second
        value = 0.032808399 * cr;
        temp = "Ft/Sec:" + separator + String.valueOf(value);
        results.add(temp);

        //km per hour
        value = 0.036 * cr;
        temp = "Km/Hr:" + separator + String.valueOf(value);
        results.add(temp);

        //knots
        value =  0.0194384449 * cr;
        temp = "Knots:" + separator + String.valueOf(value);
        results.add(temp);

        //mach
        value = 2.9386414 * Math.pow(10, -5) * cr;
        temp = "Mach:" + separator + String.valueOf(value);
        results.add(temp);

        //meters per second
        value = 0.01 * cr;
        temp = "Mt/Sec:" + separator + String.valueOf(value);
        results.add(temp);

        //miles per hour
        value = 0.0223693629 * cr;
        temp = "Mi/Hr:" + separator + String.valueOf(value);
        results.add(temp);

        Log.d("V",results.toString());
        refreshList();
    }


    /**
     * Converts time through days. Row 6 multiplies by 7, so 2 units give cr = 14, and the list
     * shows 336 hours (24 × 14) and 1209600 seconds (86400 × 14). Weeks uses 0.142857 × 14 =
     * 1.999998, which is not whole and so displays as "2.00".
     */
    private void convertTime(int i, double val) {
        results.clear();
        double cr = 0.0;
        if (i == 0) {
            cr = val;
        }
        else if (i == 1) {
            cr = val * 0.0416667;
        }
        else if (i == 2) {
            cr = val * (1.15741 * Math.pow(10, -11));
        }
        else if (i == 3) {
            cr = val * (1.15741 * Math.pow(10, -8));
        }
        else if (i == 4) {
            cr = val * (0.000694444);
        }
        else if (i == 5) {
            cr = val * (1.15741 * Math.pow(10, -5));
        }
        else if (i == 6) {
            cr = val * 7.0;
        }

        System.out.println(cr);


        //days
        double value = cr;
        String temp = "Days:" + separator + String.valueOf(value);
        results.add(temp);

        //hrs
        value = 24 * cr;
        temp = "Hours:" + separator + String.valueOf(value);
        results.add(temp);

        //microsec
        value = (864 * Math.pow(10, 8)) * cr;
        temp = "MicroSec:" + separator + String.valueOf(value);
        results.add(temp);

        //millisec
        value = (864 * Math.pow(10, 5)) * cr;
        temp = "MilliSec:" + separator + String.valueOf(value);
        results.add(temp);

        //mins
        value =  1440 * cr;
        temp = "Minutes:" + separator + String.valueOf(value);
        results.add(temp);

        //secs
        value = 86400 * cr;
        temp = "Seconds:" + separator + String.valueOf(value);
        results.add(temp);

        //weeks
        value =  0.142857 * cr;
        temp = "Weeks:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts temperature through Celsius using offsets rather than a single factor. Row 1
     * computes (val − 32) × 5 / 9, so 212 gives 100, which lists as Fahrenheit 100 × 9 / 5 + 32 =
     * 212 and Kelvin 100 + 273.15, shown as 373.15. The subtraction yields a double, so the 5 / 9
     * step never uses integer division.
     */
    private void convertTemperature(int i, double val) {
        results.clear();
        double cr = 0.0;
        if (i == 0){
            cr = val;
        }
        else if (i == 1){
            cr = (val - 32) * 5 / 9;
        }
        else if (i == 2){
            cr = val - 273.15;
        }
        Log.d("V","Converted Value: " + cr);


        //temperature in celsius
        double value = cr;
        String temp = "Celsius:" + separator + String.valueOf(value);
        results.add(temp);

        //temperature in fahrenheit
        value = cr * 9.0 / 5.0 + 32;
        temp = "Fahren:" + separator + String.valueOf(value);
        results.add(temp);

        //temperature in kelvin
        value = cr + 273.15;
        temp = "Kelvin:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts pressure through atmospheres, and row 0 takes atmospheres as given. 1 atm lists as
     * 101325 Pas and 760 MoM, both whole numbers, so getView shows them without decimals.
     */
    private void convertPressure(int row, double val) {
        results.clear();

        double cr = 0.0;
        if(row == 0){
            cr = val;
        }
        else if(row == 1){
            cr = val * 0.986923267;
        }
        else if(row == 2){
            cr = val * 0.00986923267;
        }
        else if(row == 3){
            cr = val * 0.00131578947;
        }
        else if(row == 4){
            cr = val * (9.86923267 * (Math.pow(10,-6)));
        }
        else if(row == 5){
            cr = val * 0.0680459639;
        }
        Log.d("V","Converted Value: " + cr);


        //atmosphere
        double value = cr;
        String temp = "Atm:" + separator + String.valueOf(value);
        results.add(temp);

        //bar
        value =  1.01325 * cr;
        temp = "Bar:" + separator + String.valueOf(value);
        results.add(temp);

        //kpas
        value =  101.325 * cr;
        temp = "KPas:" + separator + String.valueOf(value);
        results.add(temp);

        //mm of mercury
        value = 760.0 * cr;
        temp = "MoM:" + separator + String.valueOf(value);
        results.add(temp);

        //pa
        value = 101325 * cr;
        temp = "Pas:" + separator + String.valueOf(value);
        results.add(temp);

        //psi
        value = 14.6959488 * cr;
        temp = "PSI:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts power through BTU per minute. With row 0 and 1 unit, the list shows "17.58" for
     * Watt (17.5842642 rounded) and "0.02" for KWatt (0.0175842642 rounded half up).
     */
    private void convertPower(int i, double val) {
        results.clear();
        double cr = 0.0;
        if (i == 0){
            cr = val;
        }
        else if ( i == 1){
            cr = 0.00128506746 * val;
        }
        else if (i == 2){
            cr = 42.4072263 * val;
        }
        else if (i == 3){
            cr = 56.8690272 * val;
        }
        else if (i == 4){
            cr = 0.0568690272 * val;
        }
        Log.d("V","Converted Value: " + cr);


        //power in BTU/minute
        double value = cr;
        String temp = "BTU/Min:" + separator + String.valueOf(value);
        results.add(temp);

        //power in Foot-Pound (Torque)/minute
        value = 778.169262 * cr;
        temp = "Ft-Po/Min:" + separator + String.valueOf(value);
        results.add(temp);

        //power in horse power
        value = 0.0235808867 * cr;
        temp = "HPower:" + separator + String.valueOf(value);
        results.add(temp);

        //power in Kilowatt
        value = 0.0175842642 * cr;
        temp = "KWatt:" + separator + String.valueOf(value);
        results.add(temp);

        //power in W
        value =  17.5842642 * cr;
        temp = "Watt:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts length through angstroms, whose very large and very small factors make cr span many
     * powers of ten. Row 11 multiplies by 1.609344 × 10^13, so 1 unit gives cr ≈ 1.609344e13, and
     * Kms is 10^-13 × cr, about 1.609344, shown as "1.61".
     */
    private void convertLength(int index, double val) {
        results.clear();
        double cr = 0.0;
        if (index == 0) {
            cr = val;
        }
        else if (index == 1) {
            cr = val * (Math.pow(10, 8));
        }
        else if (index == 2) {
            cr = val * (201168 * (Math.pow(10, 6)));
        }
        else if (index == 3) {
            cr = val * (18288 * (Math.pow(10, 6)));
        }
        else if (index == 4) {
            cr = val * (3048 * (Math.pow(10, 6)));
        }
        else if (index == 5) {
            cr = val * (1016 * (Math.pow(10, 6)));
        }
        else if (index == 6){
            cr = val * (254 * (Math.pow(10, 6)));
        }
        else if (index == 7){
            cr = val * (Math.pow(10, 13));
        }
        else if (index == 8){
            cr = val * (2.012 * Math.pow(10, 9));
        }
        else if (index == 9){
            cr = val * (Math.pow(10, 10));
        }
        else if (index == 10) {
            cr = val * (Math.pow(10, 4));
        }
        else if (index == 11) {
            cr = val * (1.609344 * Math.pow(10, 13));
        }
        else if (index == 12) {
            cr = val * (Math.pow(10, 7));
        }
        else if (index == 13) {
            cr = val * (10);
        }
        else if (index == 14) {
            cr = val * (1.852 * Math.pow(10, 13));
        }
        else if (index == 15) {
            cr = val * 4.23333333E07;
        }
        else if (index == 16) {
            cr = val * (50292 * Math.pow(10, 6));
        }
        else if (index == 17) {
            cr = val * (2286 * Math.pow(10, 6));
        }
        else if (index == 18) {
            cr = val * (9144 * Math.pow(10, 6));
        }
        Log.d("V","Converted Value: " + cr);


        //length in angstrom
        double value = cr;
        String temp = "Angs:" + separator + String.valueOf(value);
        results.add(temp);

        //length in centimeter
        value = Math.pow(10, -8) * cr;
        temp = "Cms:" + separator + String.valueOf(value);
        results.add(temp);

        //length in chain
        value = 4.971 * Math.pow(10, -12) * cr;
        temp = "Chains:" + separator + String.valueOf(value);
        results.add(temp);

        //length in fathoms
        value =  5.4681 * Math.pow(10, -11) * cr;
        temp = "Fathoms:" + separator + String.valueOf(value);
        results.add(temp);

        //length in foot
        value = 3.281 * Math.pow(10, -10) * cr;
        temp = "Feet:" + separator + String.valueOf(value);
        results.add(temp);

        //length in hand
        value = 9.8425 * Math.pow(10, -10) * cr;
        temp = "Hands:" + separator + String.valueOf(value);
        results.add(temp);

        //length in inch
        value = 3.9371 * Math.pow(10, -9) * cr;
        temp = "Inches:" + separator + String.valueOf(value);
        results.add(temp);

        //length in kilometer
        value = Math.pow(10, -13) * cr;
        temp = "Kms:" + separator + String.valueOf(value);
        results.add(temp);

        //length in link
        value =  4.971 * Math.pow(10, -10) * cr;
        temp = "Link:" + separator + String.valueOf(value);
        results.add(temp);

        //length in meter
        value = Math.pow(10, -10) * cr;
        temp = "Meters:" + separator + String.valueOf(value);
        results.add(temp);

        //length in micron
        value = cr * .0001;
        temp = "Microns:" + separator + String.valueOf(value);
        results.add(temp);

        //length in mile
        value = 6.213 * Math.pow(10, -14) * cr;
        temp = "Miles:" + separator + String.valueOf(value);
        results.add(temp);

        //length in milimeter
        value = Math.pow(10, -7) * cr;
        temp = "mm:" + separator + String.valueOf(value);
        results.add(temp);

        //length in nanometer
        value =  .1 * cr;
        temp = "nm:" + separator + String.valueOf(value);
        results.add(temp);

        //length in Nautical Mile
        value = 5.4 * Math.pow(10, -14) * cr;
        temp = "Nm:" + separator + String.valueOf(value);
        results.add(temp);

        //length in Pica
        value = 2.362 * Math.pow(10, -8) * cr;
        temp = "PICA:" + separator + String.valueOf(value);
        results.add(temp);

        //length in Rod
        value =  1.988 * cr * Math.pow(10, -11);
        temp = "Rods:" + separator + String.valueOf(value);
        results.add(temp);

        //length in span
        value = 4.374 * Math.pow(10, -10) * cr;
        temp = "Span:" + separator + String.valueOf(value);
        results.add(temp);

        //length in Yard
        value = 1.093 * Math.pow(10, -10) * cr;
        temp = "Yards:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts energy through BTU. With row 0 and 1 unit, Cal is 252 × 1 and Joules is 1055.05 ×
     * 1, shown as "252" and "1055.05", while KCal is 0.252, shown as "0.25".
     */
    private void convertEnergy(int i, double val){
        results.clear();
        double cr = 0.0;
        if(i == 0){
            cr = val;
        }
        else if(i == 1){
            cr = val * 0.0039656;
        }
        else if(i == 2){
            cr = val *  (1.518570132770204 * Math.pow(10, -22));
        }
        else if(i == 3){
            cr = val * 0.001285;
        }
        else if(i == 4){
            cr = val * 0.000947;
        }
        else if(i == 5){
            cr = val * 3.9656;
        }
        else if(i == 6){
            cr = val * 0.9478 ;
        }
        Log.d("V","Converted Value: " + cr);


        //energy in BTU
        double value = cr;
        String temp = "BTU:" + separator + String.valueOf(value);
        results.add(temp);

        //energy in Calorie
        value = 252 * cr;
        temp = "Cal:" + separator + String.valueOf(value);
        results.add(temp);

        //energy in Electron-Volt
        value = 6.585142025517001 * Math.pow(10, 21) * cr;
        temp = "Ev:" + separator + String.valueOf(value);
        results.add(temp);

        //energy in Foot-Pound
        value =  778.169262 * cr;
        temp = "Ft-Po:" + separator + String.valueOf(value);
        results.add(temp);

        //energy in Joules
        value = 1055.05 * cr;
        temp = "Joules:" + separator + String.valueOf(value);
        results.add(temp);

        //energy in Kilocalorie
        value = .252 * cr;
        temp = "KCal:" + separator + String.valueOf(value);
        results.add(temp);

        //energy in Kilojoule
        value =  1.05505 * cr;
        temp = "KJ:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts area through acres. Row 7 multiplies by 640, so 1 unit gives cr = 640, and Sq.ft is
     * 43560 × 640 = 27878400, shown without decimals.
     */
    private void convertArea(int i, double val) {
        results.clear();
        double cr = 0.0;
        if (i == 0) {
            cr = val;
        }
        else if (i == 1) {
            cr = val * (2.471054);
        }
        else if (i == 2) {
            cr = val * 2.47e-08;
        }
        else if (i == 3) {
            cr = val * 2.3e-05;
        }
        else if (i == 4) {
            cr = val * 1.5942e-07;
        }
        else if (i == 5) {
            cr = val * (247.10538147);
        }
        else if (i == 6) {
            cr = val * 0.000247;
        }
        else if (i == 7) {
            cr = val * (640);
        }
        else if (i == 8) {
            cr = val * 2.47e-10;
        }
        else if (i == 9) {
            cr = val * 0.000207;
        }

        Log.d("V","Converted Value: " + cr);


        //area in acres
        double value = cr;
        String temp = "Acres:" + separator + String.valueOf(value);
        results.add(temp);

        //area in hectare
        value = 0.404686 * cr;
        temp = "Hects:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere centimeter
        value = 40468564.22 * cr;
        temp = "Sq.Cm:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere foot
        value =  43560 * cr;
        temp = "Sq.ft:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere inch
        value = 6272640 * cr;
        temp = "Sq.In:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere kilometer
        value = 0.004047 * cr;
        temp = "Sq.Kms:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere meter
        value = 4046.856422 * cr;
        temp = "Sq.m:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere mile
        value = 0.001563 * cr;
        temp = "Sq.mile:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere milimeter
        value = Math.pow(10, 6) * 4046.856422 * cr;
        temp = "Sq.mm:" + separator + String.valueOf(value);
        results.add(temp);

        //area in squere yard
        value = 4840.0 * cr;
        temp = "Sq.Ya:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }


    /**
     * Converts angle through degrees. Row 1 treats the input as radians through Math.toDegrees,
     * and row 2 scales by 9 / 10, so 100 gives cr = 90. That lists as Radians "1.57" (π / 2
     * rounded) and Gradians 10 × 90 / 9 = 100. Any other row leaves cr at 0.0 after printing a
     * message.
     */
    private void convertAngle(int row, double val) {
        results.clear();

        double cr = 0.0;
        if(row == 0){
            cr = val;
        }
        else if(row == 1){
            cr = Math.toDegrees(val);
        }
        else if(row == 2){
            cr = (val * 9) / 10;
        }
        else{
            System.out.println("Error");
        }
        Log.d("V","Converted Value: " + cr);


        //angle in degrees
        double value = cr;
        String temp = "Degrees:" + separator + String.valueOf(value);
        results.add(temp);

        //angle in radians
        value = Math.toRadians(cr);
        temp = "Radians:" + separator + String.valueOf(value);
        results.add(temp);

        //angle in gradians
        value =  10 * cr/9;
        temp = "Gradians:" + separator + String.valueOf(value);
        results.add(temp);

        refreshList();
    }

}
