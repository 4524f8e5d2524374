#!/usr/bin/env python3
"""The AARs' resources, merged for Debian's aapt (v1) as an Android build merges them with aapt2.

    aar-resources.py AAR_DIR APP_RES OUT_RES

Writes every AAR's res/ into OUT_RES (values as OUT_RES/values-<config>/<aar>.xml, files as they are), in the
forms aapt v1 accepts, leaving out the resources APP_RES or an earlier AAR defines already. aapt takes OUT_RES as
a further -S with --auto-add-overlay. Prints the packages of the AARs that have an R class (R.txt not empty),
joined by ':', for --extra-packages: aapt writes each of them an R with the app's ids.
"""
import os
import shutil
import sys
import zipfile
import xml.etree.ElementTree as ET

# Framework attributes newer than Debian's framework-res (API 29), with their formats: a style drops them, a
# styleable keeps its index field under the same name (X_android_lStar) through an attribute of the app's own.
NEWER_FRAMEWORK_ATTRIBUTES = {'lStar': 'float'}

ET.register_namespace('xliff', 'urn:oasis:names:tc:xliff:document:1.2')
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def value_type(element):
    if element.tag == 'item':
        return element.get('type')
    if element.tag in ('string-array', 'integer-array'):
        return 'array'
    return element.tag


def file_key(directory, file_name):
    return directory.split('-')[0], file_name.split('.')[0]


def app_definitions(res):
    """(type, name) of every resource APP_RES defines, and the attributes it gives a format."""
    defined, attributes = set(), set()
    for directory in os.listdir(res):
        for file_name in os.listdir(os.path.join(res, directory)):
            if not directory.startswith('values'):
                defined.add(file_key(directory, file_name))
                continue
            for element in ET.parse(os.path.join(res, directory, file_name)).getroot():
                if element.tag == 'declare-styleable':
                    defined.add(('declare-styleable', element.get('name')))
                    attributes.update(a.get('name') for a in element if a.get('format') or len(a))
                elif element.tag == 'attr':
                    attributes.add(element.get('name'))
                elif element.tag != 'public':
                    defined.add((value_type(element), element.get('name')))
    return defined, attributes


def convert_attribute(attribute, attributes):
    """An attribute of a declare-styleable: a framework one aapt v1 knows, else a definition or a reference."""
    name = attribute.get('name')
    if name.startswith('android:'):
        if name[len('android:'):] not in NEWER_FRAMEWORK_ATTRIBUTES:
            return attribute
        attribute = ET.Element('attr', {'name': name.replace(':', '_'),
                                        'format': NEWER_FRAMEWORK_ATTRIBUTES[name[len('android:'):]]})
        name = attribute.get('name')
    if name in attributes:
        return ET.Element('attr', {'name': name})
    if attribute.get('format') or len(attribute):
        attributes.add(name)
    return attribute


def convert_values(root, defined, attributes, config):
    out = ET.Element('resources')
    for element in root:
        if element.tag == 'id':
            element = ET.Element('item', {'type': 'id', 'name': element.get('name')})
        if element.tag == 'eat-comment':
            continue
        name = element.get('name')
        if element.tag == 'attr':
            if name in attributes:
                continue
            attributes.add(name)
        elif element.tag == 'declare-styleable':
            if ('declare-styleable', name) in defined:
                continue
            defined.add(('declare-styleable', name))
            element[:] = [convert_attribute(a, attributes) for a in element if a.tag == 'attr']
        else:
            key = (value_type(element), name)
            if key in defined or (config,) + key in defined:
                continue
            defined.add((config,) + key)
            if element.tag == 'style':
                element[:] = [item for item in element if not item.get('name', '').startswith('android:')
                              or item.get('name')[len('android:'):] not in NEWER_FRAMEWORK_ATTRIBUTES]
        out.append(element)
    return out


def main(aar_dir, app_res, out_res):
    defined, attributes = app_definitions(app_res)
    shutil.rmtree(out_res, ignore_errors=True)
    packages = []
    for aar_name in sorted(os.listdir(aar_dir)):
        if not aar_name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, aar_name)) as aar:
            names = aar.namelist()
            if 'R.txt' in names and aar.read('R.txt').strip():
                packages.append(ET.fromstring(aar.read('AndroidManifest.xml')).get('package'))
            for entry in sorted(names):
                parts = entry.split('/')
                if len(parts) != 3 or parts[0] != 'res' or not parts[2]:
                    continue
                directory, file_name = parts[1], parts[2]
                target = os.path.join(out_res, directory)
                if directory.startswith('values'):
                    out = convert_values(ET.fromstring(aar.read(entry)), defined, attributes, directory)
                    if len(out):
                        os.makedirs(target, exist_ok=True)
                        ET.ElementTree(out).write(os.path.join(target, aar_name[:-4] + '.xml'),
                                                  encoding='utf-8', xml_declaration=True)
                    continue
                key = file_key(directory, file_name)
                if key in defined or os.path.exists(os.path.join(target, file_name)):
                    continue
                os.makedirs(target, exist_ok=True)
                with open(os.path.join(target, file_name), 'wb') as f:
                    f.write(aar.read(entry))
    print(':'.join(sorted(set(packages))))


if __name__ == '__main__':
    main(*sys.argv[1:4])
